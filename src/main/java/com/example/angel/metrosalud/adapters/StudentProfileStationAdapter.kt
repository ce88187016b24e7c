/*
 * Renders a list of stations paired with a student's achievement data as RecyclerView rows.
 * onBindViewHolder takes the item at the given position and passes it to StationHolder.bind, which
 * fills in the text and medal icon. It also attaches a click handler that reports the item and its
 * position to the listener, and alternates the row background by position parity.
 */
package com.example.angel.metrosalud.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.angel.metrosalud.R
import com.example.angel.metrosalud.data.ParadaWithAchievements
import com.example.angel.metrosalud.databinding.ItemStationStudentBinding

class StudentProfileStationAdapter(private val stationList : List<ParadaWithAchievements>,private val listener: OnItemClickListener) :
    RecyclerView.Adapter<StudentProfileStationAdapter.StationHolder>() {

    interface OnItemClickListener {
        fun onClickItem(item: ParadaWithAchievements, position : Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return StationHolder(
            layoutInflater.inflate(
                R.layout.item_station_student,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return stationList.size
    }

    override fun onBindViewHolder(holder: StationHolder, position: Int) {
        val item = stationList[position]
        holder.bind(item,position)
        // The handler is set again on every bind because rows are recycled for other positions,
        // and the lambda captures this bind's item and position.
        holder.itemView.setOnClickListener {
            listener.onClickItem(item, position)
        }

        // Shade even rows
        if(position%2==0){
            // Both branches set a colour, so a recycled row never keeps the previous row's shade;
            // position 0 gets light grey and position 1 gets white.
            holder.itemView.setBackgroundColor(Color.rgb(243,243,243))
        } else holder.itemView.setBackgroundColor(Color.WHITE)
    }


    inner class StationHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemStationStudentBinding.bind(view)

        fun bind(station: ParadaWithAchievements, position: Int) {
            binding.tvStationName.text = station.name
            binding.tvStationDescription.text = station.description
            // An empty date is shown as the Not_completed_text string resource.
            if(station.achievementDate !=""){
                binding.tvDateCompleted.text = station.achievementDate
            }else binding.tvDateCompleted.setText(R.string.Not_completed_text)
            // Empty points are displayed as "0".
            if(station.achievementPoints !=""){
                binding.tvPointsStation.text = station.achievementPoints
            }else binding.tvPointsStation.setText("0")
            // Medal icon by achievement level, empty star when there is none
            if(station.achievementMedal !=""){
                // Only the exact lowercase values bronze, silver and gold set an icon; any other
                // non-empty value leaves the image as it was.
                if(station.achievementMedal == "bronze")
                    binding.ivMedal.setImageResource(android.R.drawable.star_big_on)
                else if(station.achievementMedal == "silver")
                    binding.ivMedal.setImageResource(android.R.drawable.btn_star_big_off)
                else if(station.achievementMedal == "gold")
                    binding.ivMedal.setImageResource(android.R.drawable.btn_star_big_on)
            }else binding.ivMedal.setImageResource(android.R.drawable.star_off)



        }
    }
}
