/*
 * Lists groups as rows showing each group's name and inscription code, and reports taps back to
 * the owner as list indexes. A remove button tap goes to onRemoveClick, and a tap on the name goes
 * to onShowGroupClick. The owner maps each index back into its own groupList.
 */
package com.example.angel.metrosalud.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.angel.metrosalud.R
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.databinding.ItemGroupBinding

class GroupAdapter(private val groupList: ArrayList<Group>, val listener: OnItemClickListener) :
    RecyclerView.Adapter<GroupAdapter.GroupHolder>() {

    interface OnItemClickListener {
        fun onRemoveClick(position: Int)
        fun onShowGroupClick(position: Int)
    }

    /**
     * Inner, so its click handlers can reach the adapter's listener.
     */
    inner class GroupHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemGroupBinding.bind(view)

        fun bind(group: Group, position: Int) {
            binding.tvGroupName.text = group.name
            binding.tvCode.text = group.inscriptionCode
            // The tag records the index at bind time. The click handlers read adapterPosition at
            // click time instead, so they still report the right row after items shift.
            binding.btnRemoveGroup.tag = position
            binding.btnRemoveGroup.setOnClickListener {
                val selectedItemIndex = adapterPosition
                // NO_POSITION means the holder is being removed or the layout is pending. Such a
                // click is dropped.
                if (selectedItemIndex != RecyclerView.NO_POSITION)
                    listener.onRemoveClick(selectedItemIndex)
            }
            binding.tvGroupName.setOnClickListener {
                val selectedItemIndex = adapterPosition
                if (selectedItemIndex != RecyclerView.NO_POSITION)
                    listener.onShowGroupClick(selectedItemIndex)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return GroupHolder(layoutInflater.inflate(R.layout.item_group, parent, false))
    }

    override fun getItemCount(): Int {
        return groupList.size
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        // RecyclerView passes positions from 0 to getItemCount() minus 1.
        val item = groupList[position]
        holder.bind(item, position)
    }
}
