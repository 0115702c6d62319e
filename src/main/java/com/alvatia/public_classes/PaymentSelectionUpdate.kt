/*
 * Applies a tapped payment option: a newly chosen type updates the adapter's selection, refreshes
 * affected rows and reports the option.
 */
package com.alvatia.public_classes

import com.calletor.models.PaymentOptions

class PaymentSelectionUpdate(
   val isSelected: Boolean,
   val holder: PaymentOptionViewHolder2,
   val adapter: PaymentOptionsAdapter,
   val payment: PaymentOptions
) : Function0<Unit> {

   override fun invoke() {
      if (this.isSelected) {
         val position: Int = this.holder.bindingAdapterPosition

         // -1 means the holder is no longer bound to an adapter position, so the tap is ignored.
         if (position != -1) {
            val previousType = adapter.selectedType
            if (previousType != payment.type) {
               adapter.selectedType = payment.type
               // refresh both the previously and the newly selected option
               adapter.source.options.forEachIndexed { index, item ->
                  val option = item as PaymentOptions
                  // For example, moving from type A to B refreshes every row of type A or B with a
                  // payload, not the whole list.
                  if (option.type == previousType || option.type == payment.type) {
                     adapter.notifyItemChanged(index, "PAYLOAD_SELECTION_CHANGED")
                  }
               }

               adapter.onSelected.invoke(payment)
            }
         }
      }
   }
}
