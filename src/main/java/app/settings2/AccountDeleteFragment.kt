/*
 * Shows the account deletion confirmation screen. onCreateView inflates the layout and binds its
 * views by hand. It then fills the description with the confirm_delete text rendered as HTML, sets
 * sourcesPanels to gone and attaches an EditorActionListener to the panelContentUnavail edit
 * field. onViewCreated observes the AuthViewModel's accountDeletingState and registers the
 * fragment as a menu provider, both tied to the view lifecycle. onDestroyView clears the binding.
 * The menu sets the title and handles Up by hiding the keyboard and going back.
 */
package app.settings2

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.appmanager.FunctionObserver
import app.binding.PanelSectionBinding
import app.cache.DispatchFunction
import app.intro.EditorActionListener
import app.lib.call.HtmlFormatter
import app.ui2.BaseAdFragment
import com.google.android.material.textfield.TextInputLayout
import com.welvibex.android.utils.RobotoEditTextView
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.viewmodel.intro.AuthViewModel
import com.welvibex.androidapp.R

class AccountDeleteFragment : BaseAdFragment(), MenuProvider {

    /**
     * Holds the view references and is non-null only between onCreateView and onDestroyView, which
     * every binding!! below relies on.
     */
    @JvmField
    var binding: PanelSectionBinding? = null
    override fun getContent(): Any? = binding

    var pendingJob: kotlinx.coroutines.Job? = null
    /**
     * Stores the last state passed to updateProgressVisibility.
     */
    var progressState = STATE_IDLE

    /**
     * viewModels creates the AuthViewModel, scoped to this fragment, the first time value is read.
     * NewInstanceFactory builds it through its no-argument constructor.
     */
    @JvmField
    val viewModel: Lazy<AuthViewModel> = viewModels<AuthViewModel> { ViewModelProvider.NewInstanceFactory() }

    /** Sets the visibility of the progress_section layout to reflect the current progress state. */
    fun updateProgressVisibility(state: Int) {
        this.progressState = state
        if (state == STATE_IDLE) throw NullPointerException()
        // Subtracting one maps state 1 to visibility 8 (View.GONE) and state 2 to 0
        // (View.VISIBLE). Any other value leaves the view unchanged.
        when (state - 1) {
            0 -> binding!!.sourcesPanels.visibility = 8
            1 -> binding!!.sourcesPanels.visibility = 0
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        mainActivity.setTitle(R.string.account_deleting)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view: View = inflater.inflate(R.layout.settings_account_delete, null, false)
        // i always holds the id of the view being looked up. If one is missing, such as
        // delete_message, the exception at the end names that id.
        var i = R.id.delete_field
        val deleteField: RobotoEditTextView? = ViewBindings.findChildViewById(view, R.id.delete_field)
        if (deleteField != null) {
            i = R.id.delete_field_wrapper
            val deleteFieldWrapper: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.delete_field_wrapper)
            if (deleteFieldWrapper != null) {
                i = R.id.delete_message
                val deleteMessage: TextView? = ViewBindings.findChildViewById(view, R.id.delete_message)
                if (deleteMessage != null) {
                    i = R.id.login_status_message
                    val loginStatusMessage: RobotoTextView? = ViewBindings.findChildViewById(view, R.id.login_status_message)
                    if (loginStatusMessage != null) {
                        i = R.id.progress_section
                        val progressSection: LinearLayout? = ViewBindings.findChildViewById(view, R.id.progress_section)
                        if (progressSection != null) {
                            binding = PanelSectionBinding((view as ConstraintLayout), deleteField, deleteFieldWrapper, deleteMessage, loginStatusMessage, progressSection)
                            val serverMessage = getString(R.string.confirm_delete)
                            // From API 24 the text goes through HtmlFormatter, and older versions
                            // use the one-argument Html.fromHtml.
                            if (Build.VERSION.SDK_INT >= 24) {
                                (binding!!.description as TextView).text = HtmlFormatter.fromHtml(serverMessage)
                            } else {
                                (binding!!.description as TextView).text = Html.fromHtml(serverMessage)
                            }
                            // State 1 sets sourcesPanels to gone, so the screen opens with it
                            // hidden.
                            updateProgressVisibility(STATE_IDLE + 1)
                            (binding!!.panelContentUnavail as RobotoEditTextView).setOnEditorActionListener(EditorActionListener(this, 4))
                            return binding!!.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, and getContent returns null from then
        // on.
        binding = null
    }

    override fun onMenuClosed(menu: Menu) {
        super<MenuProvider>.onMenuClosed(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            val activity: Activity = mainActivity
            (activity.getSystemService("input_method") as InputMethodManager?)?.hideSoftInputFromWindow(binding!!.panelContentUnavail.windowToken, 0)
            mainActivity.onBackPressedDispatcher.onBackPressed()
            return true
        }
        // Returning false leaves every other item id to other handlers.
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        super<MenuProvider>.onPrepareMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed and prevents
        // duplicate observers when the view is recreated.
        viewModel.value.accountDeletingState.observe(
                viewLifecycleOwner,
                FunctionObserver(16, DispatchFunction(this, 10))
        )
        // Passing viewLifecycleOwner removes the menu provider when the view is destroyed.
        mainActivity.addMenuProvider(this, viewLifecycleOwner)
    }

    companion object {
        const val STATE_IDLE: Int = 0
    }
}
