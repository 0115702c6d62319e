/*
 * Routes each text change to one behaviour chosen by the integer kind, and casts the shared target
 * to whatever that behaviour needs. Kinds 0 and 1 forward the change to a callback. Kinds 2 and 4
 * manage a phone-number field and a PAN field. Kind 3 records insert and delete timing marks under
 * a field name, kind 5 clears a password error, and kind 6 runs a PDF search. Any other kind
 * redoes SearchView's query-change handling through reflection on its private fields. The target
 * must match the kind, or the casts throw ClassCastException.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.calletor.R
import com.calletor.ui.MobileNumberActivity
import com.calletor.utils.NoSuggestionsEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/**
 * The kind picks the branch in both onTextChanged and afterTextChanged, so one watcher can drive
 * different fields depending on how it was built.
 */
class MultiTextWatcher(val kind: Int, val target: Any) : TextWatcher {

    /**
     * Builds a kind-3 watcher whose target is the field name; the context argument is not kept.
     */
    constructor(context: Context, fieldName: String) : this(3, fieldName)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // Ignores the text and runs the callback on every change.
            0 -> (target as () -> Unit).invoke()
            // For a null s, Kotlin's toString() yields the string "null".
            1 -> (target as (String) -> Unit).invoke(s.toString())
            2 -> {
                val activity = target as MobileNumberActivity

                // isCheckboxChecked also serves as a re-entrancy guard: it is set before setText
                // so that the nested onTextChanged skips filtering.
                if (!activity.isCheckboxChecked) {
                    val input = s.toString()
                    // Drops every non-digit, so "98-76 54" becomes "987654".
                    val filtered = input.replace("[^0-9]".toRegex(), "")

                    // Rewrites the field only when something was stripped, and setSelection then
                    // puts the cursor after the last digit.
                    if (input != filtered) {
                        activity.isCheckboxChecked = true
                        (activity.binding.phoneInput as NoSuggestionsEditText).setText(filtered)
                        (activity.binding.phoneInput as NoSuggestionsEditText).setSelection(filtered.length)
                        activity.isCheckboxChecked = false
                    }
                }
            }
            3 -> {
                val text = target as String
                // The shared last-touch time is refreshed before the SDK check, so it updates even
                // when no SdkInstance exists.
                BehaviouralStateMachine.lastTouchTime = SystemClock.elapsedRealtime()
                val sdk = SdkInstance.instance ?: return
                val log = sdk.listeners
                // The per-field map is created on the first change and stored under the field
                // name, so later changes add to the same map.
                val nextCharMap = (sdk.observers.get(text) as MutableMap<String, String>?) ?: run {
                    val newMap = mutableMapOf<String, String>()
                    sdk.observers.put(text, newMap)
                    newMap
                }
                // Milliseconds since boot serve as the key in both maps, so two changes within the
                // same millisecond overwrite each other.
                val ms = SystemClock.elapsedRealtime()

                // "_"/"__" mark one or more inserted characters, "-"/"--" one or more removed ones
                if (before < count) {
                    // Typing one character gives before 0 and count 1, so diff is 1 and the mark
                    // is "_". Pasting five characters gives diff 5 and the mark "__".
                    val diff = Math.abs(count - before)
                    log.put(ms.toString(), if (diff == 1) "_" else "__")
                    nextCharMap.put(ms.toString(), if (diff == 1) "_" else "__")
                    log.toString()
                } else if (before > count) {
                    // Deleting one character (before 1, count 0) gives "-", and deleting a
                    // three-character selection gives "--".
                    val diff = Math.abs(count - before)
                    log.put(ms.toString(), if (diff == 1) "-" else "--")
                    nextCharMap.put(ms.toString(), if (diff == 1) "-" else "--")
                    log.toString()
                } else {
                    // An equal-length replacement, such as swapping one character for another, is
                    // logged with an empty mark.
                    log.put(ms.toString(), "")
                    nextCharMap.put(ms.toString(), "")
                    log.toString()
                }
            }
            4 -> {}
            5 -> {
                // The flag makes the first keystroke after an error clear it, and later keystrokes
                // leave the layout alone.
                val dialog = (target as PasswordDialogHandle).dialog
                if (dialog.passwordErrorShown) {
                    dialog.passwordErrorShown = false
                    (dialog.dialogView.findViewById<TextInputLayout>(R.id.pdf_password_layout))!!.error = null
                }
            }
            6 -> {
                // Each change searches the whole current text, scoped to the pages now visible in
                // the PDF view.
                val f = target as PdfViewerFragment
                f.viewModel.search(
                    s.toString(),
                    PdfViewerFragment.visiblePageRange(f.pdfView)
                )
            }
            else -> {
                val searchView = target as SearchView
                // The query comes from the inner text view rather than from s.
                val text = (searchView.field("mSearchSrcTextView") as TextView).getText()
                searchView.setField("mUserQuery", text)
                val isEmpty = TextUtils.isEmpty(text)
                searchView.call("updateSubmitButton", !isEmpty)
                val visibility: Int
                // The voice button replaces the go button only when voice is enabled, the view is
                // expanded and the query is empty; otherwise it is hidden.
                if (searchView.field("mVoiceButtonEnabled") as Boolean && !searchView.isIconified && isEmpty) {
                    (searchView.field("mGoButton") as View).setVisibility(View.GONE)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                (searchView.field("mVoiceButton") as View).setVisibility(visibility)
                searchView.call("updateCloseButton")
                searchView.call("updateSubmitArea")

                // The list is refiltered only when the text differs from the last query seen here,
                // and that query is overwritten at the end of this block.
                if (searchView.field("mOnQueryChangeListener") != null && !TextUtils.equals(s, searchView.field("mOldQueryText") as CharSequence?)) {
                    val query = s.toString()
                    val listSearch = searchView.field("mOnQueryChangeListener") as ListSearchListener
                    val isQueryEmpty = TextUtils.isEmpty(query)
                    val listView = listSearch.listView
                    // ArrayAdapter's filter treats a null constraint as "show every item".
                    if (isQueryEmpty) {
                        (listView.adapter as ArrayAdapter<*>).filter.filter(null)
                    } else {
                        (listView.adapter as ArrayAdapter<*>).filter.filter(query)
                    }
                    (listSearch.listView.adapter as ArrayAdapter<*>).filter.filter(query, ListFilterListener(listSearch))
                    // Show the empty view while no result matches
                    if (listSearch.resultCount <= 0) {
                        listSearch.emptyView.setVisibility(View.VISIBLE)
                    } else {
                        listSearch.emptyView.setVisibility(View.GONE)
                    }
                }
                // The text is stored as a String so that the next TextUtils.equals compares
                // content.
                searchView.setField("mOldQueryText", s.toString())
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {
                val activity = target as MobileNumberActivity
                // The submit button is refreshed on every change, before the length check.
                activity.updateSubmitButton()
                // Ten characters count as complete: the keyboard is hidden from whichever view has
                // focus, and nothing happens if no view has focus.
                if (s != null && s.length == 10) {
                    val currentFocus = activity.currentFocus
                    if (currentFocus != null) {
                        val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                }
            }
            3 -> {}
            4 -> {
                val fragment = target as PanVerificationFragment
                val textCurrent = (s?.toString() ?: "")
                val length = textCurrent.length

                // The background and text colour switch to their active values once any text
                // exists, so a length of 1 already gives the active background and green text.
                val bgDrawable = if (length > 0) {
                    R.drawable.bg_pan_input_active
                } else {
                    R.drawable.bg_pan_input_inactive
                }
                (fragment.binding.etPanNumber as EditText).setBackgroundResource(bgDrawable)

                val colorRes = if (length > 0) {
                    R.color.mobile_checkbox_green
                } else {
                    R.color.black
                }
                (fragment.binding.etPanNumber as EditText).setTextColor(fragment.requireContext().getColor(colorRes))

                (fragment.binding.btnVerifyPan as MaterialButton).setEnabled(
                    textCurrent.length == 10 && (fragment.binding.cbAgreeTerms as CheckBox).isChecked
                )
                // Verify needs exactly ten characters and a checked terms box, evaluated only on
                // text changes here; at ten characters the keyboard is hidden and focus cleared.
                if (s != null && s.length == 10) {
                    val inputMethodManager = fragment.requireActivity().getSystemService("input_method") as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow((fragment.binding.etPanNumber as EditText).windowToken, 0)
                    (fragment.binding.etPanNumber as EditText).clearFocus()
                }
            }
            5 -> {}
            6 -> {}
            else -> {}
        }
    }
}
