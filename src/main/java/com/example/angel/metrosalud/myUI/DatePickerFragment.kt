/*
 * The dialog opens on the year, month and day of a Calendar for the device's current time and
 * zone, and Calendar.MONTH is zero-based as DatePickerDialog expects. The listener lives only in a
 * field that newInstance sets.
 */
package com.example.angel.metrosalud.myUI

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Opens a DatePickerDialog on today's date and hands the picked date to the given listener.
 */
class DatePickerFragment : DialogFragment() {

    private var listener: DatePickerDialog.OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        return DatePickerDialog(
            requireActivity(),
            listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    companion object {
        fun newInstance(listener: DatePickerDialog.OnDateSetListener): DatePickerFragment {
            val fragment = DatePickerFragment()
            // A fragment the system rebuilds through the no-argument constructor keeps this field
            // null, and its dialog then reports no date.
            fragment.listener = listener
            return fragment
        }
    }
}
