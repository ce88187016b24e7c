package com.example.angel.metrosalud.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.angel.metrosalud.R
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.databinding.ItemStudentBinding
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * [RecyclerView] adapter for a list of students
 *
 * @constructor Creates a StudentAdapter
 * @param studentList The [List] of [Alumno] to show in the [RecyclerView]
 * @param listener Listener to intercept click events from items in the [RecyclerView]
 */
class StudentAdapter(private val studentList : List<Alumno>, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<StudentAdapter.StudentHolder>() {

    interface OnItemClickListener

    /**
     * Called when Android needs a ViewHolder for a specific position.
     *
     * @param parent ViewGroup
     * @param viewType Integer
     * @return custom ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still applies the layout params from item_student.
        return StudentHolder(layoutInflater.inflate(R.layout.item_student, parent, false))
    }

    /**
     * Indicates to the [RecyclerView] how many items it will show.
     *
     * @return Number of items of the [List]
     */
    override fun getItemCount(): Int {
        return studentList.size
    }

    /**
     * Binds each StudentHolder.
     *
     * @param holder StudentHolder to bind
     * @param position position in the [RecyclerView]
     */
    override fun onBindViewHolder(holder: StudentHolder, position: Int) {
        val item = studentList[position]
        // The position is passed through only to number the row.
        holder.bind(item, position)
    }

    /**
     * Custom ViewHolder for the RecyclerView's items
     */
    inner class StudentHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Bound once per holder, so view lookups happen at creation rather than on every bind.
         */
        private val binding = ItemStudentBinding.bind(view)

        /**
         * Set the values and load the image in the list's current item
         *
         * @param alumno The current student
         * @param position Current position in the list
         */
        fun bind(alumno: Alumno, position: Int) {
            // Positions are zero-based, so the first row shows 1 and the second shows 2.
            binding.tvPosition.text = (position + 1).toString()
            binding.tvStudentName.text = alumno.nombre
            binding.tvStudentSurname.text = "${alumno.apellido1} ${alumno.apellido2}"
            binding.tvStudentPoints.text = alumno.puntos
            // The same placeholder shows while loading and when loading fails, and the photo is
            // cropped to a circle.
            Picasso.get()
                .load(alumno.urlPhoto)
                .transform(CropCircleTransformation())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(binding.ivStudentPhoto)
        }
    }
}
