package com.alvatia.public_classes

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.pdf.PdfPoint as Waypoint
import androidx.pdf.models.FormEditInfo as FlowValue
import androidx.pdf.models.FormWidgetInfo as ItemModel
import com.calletor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * A UI coordinator that manages the interaction flows within a form. It handles
 * opening the editor that fits each field type (tasks, text input, choice lists)
 * and managing the inline editor state.
 *
 * @param context The context for creating views.
 * @param scope The coroutine scope for running background tasks.
 * @param callback A function to notify the UI of state changes (e.g., when an editor opens or closes).
 */
class FlowHolder(
    val context: Context,
    val scope: CoroutineScope,
    val callback: (EditorField?) -> Unit
)
{
    /**
     * createEditText takes its padding and the context for new views from this object.
     */
    val sizing = EditSizing(context, 5, 0)

    val eventChannel = MutableSharedFlow<FlowValue>()

    /**
     * Clears focus from the editor, hides the keyboard and notifies the callback.
     *
     * @param editor The editor field to close.
     */
    fun dismissEditor(editor: EditorField) {
        val view = editor.view
        view.clearFocus()
        // The keyboard is hidden through the editor view's window token. callback(null) then tells
        // the UI that no editor is open.
        val service = context.getSystemService("input_method")
        val imm = service as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        callback(null)
    }

    /**
     * Opens the appropriate editor for a given item based on its type.
     *
     * @param point The point whose page is used.
     * @param item The document item to be edited.
     */
    fun openField(point: Waypoint, item: ItemModel) {
        // Read-only items never open any editor.
        if (item.isReadOnly) return

        val page = point.pageNum
        val type = item.widgetType
        // Types 1 to 3 launch a task centred on the item's bounds, 4 and single-select 5 show a
        // choice list, and 6 opens text input. Other types do nothing.
        when (type) {
            1, 2, 3 -> {
                val scale = item.widgetIndex
                val rect = item.widgetRect
                val pivot = Waypoint(page, rect.centerX().toFloat(), rect.centerY().toFloat())
                val value = FlowValue.createClick(scale, pivot)
                val task = WritingTask(this, value, null, 10)
                scope.launch(block = task as suspend CoroutineScope.() -> Unit)
            }
            4 -> showChoiceDialog(page, item, item.isEditableText)
            5 -> {
                val multiSelect = item.isMultiSelect
                val options = item.listItems
                if (multiSelect) {
                    // One array, seeded from each option's current selection, goes to the
                    // selection listener, the dialog and the confirm handler, so all three share
                    // the same checked states.
                    val checkedItems = options.map { it.isSelected }.toBooleanArray()
                    val labels = options.map { it.label }

                    val av = MaterialAlertDialogBuilder(context).apply {
                        setMultiChoiceItems(labels.toTypedArray(), checkedItems, ChoiceSelectionListener(checkedItems))
                        setPositiveButton(this@FlowHolder.context.getString(R.string.confirm_selection), ConfirmListener(this@FlowHolder, page, item, checkedItems))
                    }
                    av.show()
                } else {
                    // Single-select lists never offer a custom entry.
                    showChoiceDialog(page, item, false)
                }
            }
            6 -> {
                createEditText(page, item, null)
            }
        }
    }

    /**
     * Creates an EditText over the item's bounds and passes it to the callback.
     */
    fun createEditText(page: Int, item: ItemModel, initialValue: String?) {
        val changePipe = PathRequest(this, page, item, 1)
        val toolkit = sizing
        val type = item.widgetType
        val rect = item.widgetRect
        // Only types 6 and 4 get a text editor. Any other type throws IllegalArgumentException.
        require(type == 6 || type == 4)

        val con = toolkit.context as Context
        val form = EditText(con)

        // Apply custom style.
        form.setBackgroundResource(R.drawable.form_edit_text_background)
        form.setTextColor(android.graphics.Color.BLACK)
        form.setPadding(toolkit.padding, toolkit.padding, toolkit.padding, 0)

        val multiline = item.isMultiLineText

        // Width and height grow by the padding on both sides. For example, bounds of 100×40 with
        // padding 8 give 116×56.
        val w = rect.width() + 2 * toolkit.padding
        val h = rect.height() + 2 * toolkit.padding
        form.layoutParams = ViewGroup.LayoutParams(w, h)

        val limit = item.maxLength
        // A maxLength of zero or less means no length limit.
        val filters = when {
            limit > 0 -> arrayOf<InputFilter>(InputFilter.LengthFilter(limit))
            else -> emptyArray<InputFilter>()
        }
        form.filters = filters

        // 0x10 is Gravity.CENTER_VERTICAL.
        form.gravity = 0x10
        // Multiline fields allow line breaks.
        form.inputType = if (multiline) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE else InputType.TYPE_CLASS_TEXT

        // An explicit initialValue takes precedence over the item's value, and a null item value
        // becomes empty.
        val stored = initialValue ?: item.textValue.orEmpty()

        fun resolveTextSize(): Float {
            // A font size near zero fits the field height, capped at 16 for multiline fields.
            val sized = item.fontSize
            val lowest = 6.0f
            val largest = max(lowest, rect.height().toFloat())
            val size = when {
                // For a field 40 high, fontSize 0 gives 40 (16 if multiline), 12 gives 12, and 60
                // is capped to 40. Heights below 6 still allow 6.
                abs(sized) < 0.01f -> if (multiline) min(largest, 16f) else largest
                else -> min(sized, largest)
            }
            return size
        }

        form.setText(stored)
        form.setSelection(stored.length)
        // The size is set in raw pixels, so no user font scaling applies.
        form.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveTextSize())

        // Show a "done" action on the keyboard.
        form.imeOptions = EditorInfo.IME_ACTION_DONE


        // Forward text changes.
        val connection = MultiTextWatcher(1, changePipe)
        form.addTextChangedListener(connection)
        // This reads back the size actually applied, in pixels, for the EditorField.
        val text = form.textSize

        val editor = EditorField(form, text, page, item)

        // Handle editor actions such as "done".
        form.setOnEditorActionListener(EditorActionHandler(0, this, editor))
        // The EditText is not added to any parent here; only the callback receives it.
        callback(editor)
    }

    /**
     * Displays an AlertDialog with a list of choices.
     * 
     * @param page The page of the item.
     */
    fun showChoiceDialog(
        page: Int,
        item: ItemModel,
        canEnterCustom: Boolean
    )
    {
        // Construct the list of choices to display to the user.
        val options = item.listItems
        val choices = when {
            canEnterCustom -> {
                val customOption = context.getString(R.string.combobox_custom_option)
                val predefined = options.map { it.label }
                listOf(customOption) + predefined
            }
            else -> options.map { it.label }
        }
        // Find the index of the option that is currently selected.
        val selectedOption = options.indexOfFirst { option -> option.isSelected }
        // Calculate the final index, accounting for the custom option offset.
        val finalSelectedIndex = if (canEnterCustom) selectedOption + 1 else selectedOption
        // IntRef lets the index listener and the confirm handler share the one checked index.
        val checkedItem = Ref.IntRef()
        checkedItem.element = finalSelectedIndex
        val av = MaterialAlertDialogBuilder(context).apply {
            // This is read before any click, so the dialog opens on the initial selection.
            val selectionIndex = checkedItem.element
            setSingleChoiceItems(choices.toTypedArray(), selectionIndex, ChoiceIndexListener(1, checkedItem))
            setPositiveButton(this@FlowHolder.context.getString(R.string.confirm_selection), SelectionClickListener(canEnterCustom, checkedItem, this@FlowHolder, page, item))
        }
        av.show()
    }

    /** Sends each edit of the text field as a set-text FlowValue. */
    class PathRequest(val holder: FlowHolder, val page: Int, val item: ItemModel, val kind: Int) : (String) -> Unit {
        override fun invoke(text: String) {
            holder.scope.launch { holder.eventChannel.emit(FlowValue.createSetText(page, item.widgetIndex, text)) }
        }
    }
}
