// Stand-in for the rating dialog (com.codemybrainsout.ratingdialog): 5 stars; a rating under the threshold asks for feedback.
package com.codemybrainsout.ratingdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar

class RatingDialog(context: Context, builder: Builder) : Dialog(context) {

    init {
        val feedback = EditText(context).apply { hint = "Feedback"; visibility = View.GONE }
        val submit = Button(context).apply { text = "Submit"; visibility = View.GONE }
        submit.setOnClickListener {
            builder.listener?.onFormSubmitted(feedback.text.toString())
            dismiss()
        }
        val ratingBar = RatingBar(context).apply { numStars = 5; stepSize = 1f }
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating < builder.minRating) {
                feedback.visibility = View.VISIBLE
                submit.visibility = View.VISIBLE
            } else {
                // A rating at or over the threshold only closes the dialog here; by default the
                // real dialog sends the user to the app's Play Store page.
                dismiss()
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ratingBar, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(feedback)
            addView(submit)
        })
    }

    class Builder(val context: Context) {
        internal var minRating = 1f
        internal var listener: RatingDialogFormListener? = null

        fun threshold(t: Float) = apply { minRating = t }

        fun onRatingBarFormSumbit(l: RatingDialogFormListener) = apply { listener = l }

        fun build() = RatingDialog(context, this)

        interface RatingDialogFormListener {
            fun onFormSubmitted(feedback: String)
        }
    }
}
