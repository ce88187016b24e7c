/*
 * Lists stops (Parada) as rows showing each stop's name and description, each row with a remove
 * button and an edit button. Button taps are turned into list indexes and passed to the owner's
 * listener: onRemoveClick for remove and onEditClick for edit. The owner uses the index to find
 * the stop in its own list.
 */
package com.example.angel.metrosalud.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.angel.metrosalud.R
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.databinding.ItemStationBinding

/**
 * The adapter only reads stationList. Its size and items are looked up each time RecyclerView
 * asks.
 */
class StationAdapter(private val stationList: List<Parada>, val listener: OnItemClickListener) :
    RecyclerView.Adapter<StationAdapter.StationHolder>() {

    interface OnItemClickListener {
        fun onRemoveClick(position: Int)
        fun onEditClick(position: Int)
    }

    inner class StationHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemStationBinding.bind(view)

        fun bind(station: Parada, position: Int) {
            binding.tvStationName.text = station.name
            binding.tvStationDescription.text = station.description
            // The tag holds the index at bind time. Clicks instead use adapterPosition, which
            // stays correct after rows move.
            binding.buttonRemoveStation.tag = position
            binding.buttonRemoveStation.setOnClickListener {
                val selectedItemIndex = adapterPosition
                // Clicks that arrive while the holder has no position, such as during removal, are
                // ignored.
                if (selectedItemIndex != RecyclerView.NO_POSITION)
                    listener.onRemoveClick(selectedItemIndex)
            }

            binding.buttonEditStation.setOnClickListener {
                // Every edit tap is logged under the tag "PRUEBA", even when the position check
                // then drops it.
                Log.d("PRUEBA", "quiero editar este elemento")
                val selectedItemIndex = adapterPosition
                if (selectedItemIndex != RecyclerView.NO_POSITION)
                    listener.onEditClick(selectedItemIndex)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return StationHolder(layoutInflater.inflate(R.layout.item_station, parent, false))
    }

    override fun getItemCount(): Int {
        return stationList.size
    }

    override fun onBindViewHolder(holder: StationHolder, position: Int) {
        val item = stationList[position]
        holder.bind(item, position)
    }
}
