/*
 * Builds each requested ViewModel by calling the supplied delegate and casting its result to the
 * requested type.
 */
package app.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val delegate : () -> Any?): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return delegate() as T
    }
}
