package app.launcher.lock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.launcher.item.AppContainer;

import binding.DataBinding;

import com.galvilia.galvilia.MainActivity;
import com.galvilia.galvilia.R;

import pincode.PinCodeBinding;

import viewmodel.PinCodeViewModel;

/**
 * Asks for the PIN before appContainer's app is downloaded. The sixth digit checks it: a right PIN
 * starts the download and closes the dialog, a wrong one clears the input.
 */
public final class PinFragment extends DialogFragment {
    public AppContainer appContainer;
    public PinCodeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pin_code, container, false);
        binding = (PinCodeBinding) DataBinding.bind(view, R.layout.fragment_pin_code);
        binding.viewModel = new PinCodeViewModel(new PinState(this));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.invalidateAll();
        return view;
    }

    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /**
     * The app's rows are redrawn, so that a download just started shows its progress bar.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (appContainer != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeAppInfo(appContainer.appInfo);
        }
    }
}
