#!/usr/bin/env python3
"""Build step run by Maven before compiling: turns the AARs in target/aars into what the compilers
and Robolectric read.

- each AAR's classes go into target/classes, so javac, kotlinc and the tests see them;
- its resources are copied with the rewrites that Debian's aapt needs, then linked with the app's
  own into target/resources.ap_ (R.java for the app goes to target/generated-sources/r, the R
  classes of the libraries whose code loads them are compiled into target/classes);
- com/android/tools/test_config.properties tells Robolectric where the linked resources are.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
r_java = os.path.join(target, "r-java")
r_sources = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")


def fix_values(text):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r"^.*<macro .*/>\s*$\n?", "", text, flags=re.M)
    text = re.sub(r"^.*android:lStar.*$\n?", "", text, flags=re.M)
    text = re.sub(r"<attr format=\"[^\"]*\" name=\"android:", '<attr name="android:', text)
    return text


def fix_layout(text):
    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
    return text.replace('"@id/', '"@+id/')


def alias_lstar(path):
    """android:lStar is dropped (the framework here is older than it), but library code still reads
    the index of a styleable's android:lStar: point it at the styleable's own lStar, which holds the
    same value when given."""
    with open(path) as f:
        text = f.read()
    aliases = "".join("        public static final int %s_android_lStar=%s;\n" % (name, index)
                      for name, index in re.findall(r"public static final int (\w+)_lStar\s*=\s*(\w+);", text)
                      if not name.endswith("_android") and name + "_android_lStar" not in text)
    if aliases:
        text = re.sub(r"(public static final class styleable \{\n)", lambda m: m.group(1) + aliases, text, count=1)
        with open(path, "w") as f:
            f.write(text)


def unpack(aar, name):
    out = os.path.join(aars, name)
    shutil.rmtree(out, ignore_errors=True)
    uses_r = False
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        for entry in z.namelist():
            if entry.startswith("res/") and not entry.endswith("/"):
                folder = entry.split("/")[1]
                if folder.endswith("-v31"):
                    continue
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    text = fix_values(text) if folder.startswith("values") else fix_layout(text)
                    data = text.encode("utf-8")
                with open(path, "wb") as f:
                    f.write(data)
        if "classes.jar" in z.namelist():
            jar_path = os.path.join(out, "classes.jar")
            os.makedirs(out, exist_ok=True)
            with open(jar_path, "wb") as f:
                f.write(z.read("classes.jar"))
            r_ref = (package.replace(".", "/") + "/R$").encode()
            with zipfile.ZipFile(jar_path) as jar:
                for entry in jar.namelist():
                    # Kotlin finds top-level functions through the .kotlin_module files.
                    if entry.endswith("/") or (entry.startswith("META-INF/")
                                               and not entry.endswith(".kotlin_module")):
                        continue
                    data = jar.read(entry)
                    uses_r = uses_r or r_ref in data
                    path = os.path.join(classes, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(data)
    return package, os.path.join(out, "res"), uses_r


def main():
    os.makedirs(classes, exist_ok=True)
    res_dirs = [os.path.join(base, "src", "main", "res")]
    packages = []
    for aar in sorted(glob.glob(os.path.join(aars, "*.aar"))):
        package, res, uses_r = unpack(aar, os.path.basename(aar)[:-4])
        if os.path.isdir(res):
            res_dirs.append(res)
        if uses_r:
            packages.append(package)
    shutil.rmtree(r_java, ignore_errors=True)
    os.makedirs(r_java)
    command = ["aapt", "package", "-f", "-m", "-J", r_java, "-M", manifest, "--auto-add-overlay",
               "-I", FRAMEWORK, "-F", apk, "--extra-packages", ":".join(packages)]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    app_r = os.path.join(r_java, "com", "galvilia", "galvilia", "R.java")
    os.makedirs(os.path.join(r_sources, "com", "galvilia", "galvilia"), exist_ok=True)
    shutil.move(app_r, os.path.join(r_sources, "com", "galvilia", "galvilia", "R.java"))
    library_r = glob.glob(os.path.join(r_java, "**", "R.java"), recursive=True)
    for path in library_r:
        alias_lstar(path)
    subprocess.run(["javac", "-nowarn", "--release", "17", "-d", classes] + library_r, check=True)
    config = os.path.join(classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(base, "src", "main", "assets")
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=com.galvilia.galvilia\n" % (apk, manifest, assets))


main()
