package com.example.angel.metrosalud

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.ParadaWithAchievements
import com.example.angel.metrosalud.data.StravaData
import com.example.angel.metrosalud.databinding.ActivityAchievementBinding
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myStrava.myStrava
import com.example.angel.metrosalud.myUI.LoadingDialog
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AchievementActivity : AppCompatActivity() {
    internal lateinit var binding: ActivityAchievementBinding
    internal lateinit var alumno: Alumno
    internal lateinit var data: ParadaWithAchievements
    private lateinit var dataList : ArrayList<StravaData>
    internal lateinit var loading: LoadingDialog

    internal var totalPoints: Int = 0
    internal var indexOfParada: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAchievementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Parada"

        initialise()
    }

    private fun initialise(){
        loading = LoadingDialog(this)
        dataList = arrayListOf()
        data = intent.getSerializableExtra("item") as ParadaWithAchievements
        alumno = intent.getSerializableExtra("alumno") as Alumno
        indexOfParada = intent.getIntExtra("index",-1)
        totalPoints = intent.getIntExtra("totalPoints",0)

        binding.tvStationName.text = data.name
        binding.tvStationDescription.text = data.description
        binding.tvDate1.text = data.dataIni
        binding.tvDate2.text =  data.dataEnd

        //Gold Data
        binding.tvGoalForGold.text =  data.gold
        // The points shown per medal are fixed labels here and are not read from data.
        binding.tvGoldPoints.text =  "100"

        //Silvet data
        binding.tvGoalForSilver.text =  data.silver
        binding.tvSilverPoints.text =  "50"

        //Bronze data
        binding.tvGoalForBronze.text =  data.bronze
        binding.tvBronzePoints.text =  "25"

        // Any value other than these three leaves every check box unset.
        when(data.achievementMedal) {
            "gold" -> {
                binding.ivCheckGold.setImageResource(android.R.drawable.checkbox_on_background)
                // Gold is the top medal, so checking Strava again can't improve it.
                binding.imbBtnStrava.visibility = View.GONE
            }
            "silver" -> {
                binding.ivCheckSilver.setImageResource(android.R.drawable.checkbox_on_background)
            }
            "bronze" -> {
                binding.ivCheckBronze.setImageResource(android.R.drawable.checkbox_on_background)
            }
        }

        binding.btnLeaderboard.setSafeOnClickListener(MyGroupClickListener(this))

        binding.imbBtnStrava.setSafeOnClickListener {
            // With no stored token, the Strava authorization page opens in the browser instead of
            // fetching activities. approval_prompt=force asks for consent every time, and
            // activity:read_all also covers private activities.
            if(alumno.accessToken == null){
                val url = "${myStrava.STRAVA_URL}/oauth/mobile/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https%3A//redirect.example/mobile&response_type=code&approval_prompt=force&scope=activity%3Aread_all"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }else{
                Log.d("strava","checking")
                // The loading dialog stays up until showAchievementMessage, or a refused or failed
                // Strava call, dismisses it.
                StravaSyncClickListener(this)(it)
            }
        }

    }

    private fun checkActivities(){
        // The list is reversed from collection order. The checks below only ask whether some
        // activity qualifies, so order matters only for which match firstOrNull returns.
        dataList.reverse()
        // An existing gold skips the whole check. onCreate also hides the Strava button in that
        // case.
        if(data.achievementMedal != "gold"){
            val pattern = "dd/MM/yyyy"
            val dateFormat = SimpleDateFormat(pattern)
            val date = dateFormat.format(Date())

            when(data.type){
                "Kilometros"->{
                    // Medals are checked from best to worst, so only the highest one reached is
                    // reported. The target is in kilometres and distance is in metres: a gold of
                    // "5" needs a single Run longer than 5000 m. Only activities of type "Run"
                    // count.
                    val goldActivity = dataList.firstOrNull{ it.type == "Run" && it.distance!! > data.gold!!.toDouble()*1000}
                    if(goldActivity == null){
                        val silverActivity = dataList.firstOrNull{ it.type == "Run" && it.distance!! > data.silver!!.toDouble()*1000}
                        if(silverActivity == null){
                            val bronzeActivity = dataList.firstOrNull{ it.type == "Run" && it.distance!! > data.bronze!!.toDouble()*1000}
                            if(bronzeActivity == null){
                                //No se cumple ninguno de los objetivos
                                showAchievementMessage("nothing")
                            }else{
                                //Se cumple el bronce (Siempre miramos de que logro procede por la mejor medalla)
                                if(data.achievementMedal != "bronze" && data.achievementMedal != "silver"){
                                    runOnUiThread(BronzeAchievementRunnable(this, date))
                                }else{
                                    showAchievementMessage("no_changes")
                                }
                            }
                        }else{
                            //Se cumple el plata (Siempre miramos de que logro procede por la mejor medalla)
                            if(data.achievementMedal != "silver"){
                                runOnUiThread(SilverAchievementRunnable(this, date))
                            }else{
                                showAchievementMessage("no_changes")
                            }
                        }
                    }else{
                        //Se cumple el oro (Siempre miramos de que logro procede por la mejor medalla)
                        runOnUiThread(GoldAchievementRunnable(this, date))
                    }
                }
                "Desnivel"->{
                    // Same cascade as above. Elevation gain is compared directly against the
                    // target, with no unit conversion. A single Run must exceed the target.
                    val goldActivity = dataList.firstOrNull{ it.type == "Run" && it.total_elevation_gain!! > data.gold!!.toDouble()}
                    if(goldActivity == null){
                        val silverActivity = dataList.firstOrNull{ it.type == "Run" && it.total_elevation_gain!! > data.silver!!.toDouble()}
                        if(silverActivity == null){
                            val bronzeActivity = dataList.firstOrNull{ it.type == "Run" && it.total_elevation_gain!! > data.bronze!!.toDouble()}
                            if(bronzeActivity == null){
                                //No se cumple ninguno de los objetivos
                                showAchievementMessage("nothing")
                            }else{
                                //Se cumple el bronce (Siempre miramos de que logro procede por la mejor medalla)
                                if(data.achievementMedal != "bronze" && data.achievementMedal != "silver"){
                                    runOnUiThread(BronzeAchievementRunnable(this, date))
                                }else{
                                    showAchievementMessage("no_changes")
                                }
                            }
                        }else{

                            //Se cumple el plata (Siempre miramos de que logro procede por la mejor medalla)
                            if(data.achievementMedal != "silver") {
                                runOnUiThread(SilverAchievementRunnable(this, date))
                            }else{
                                showAchievementMessage("no_changes")
                            }
                        }
                    }else{
                        //Se cumple el oro (Siempre miramos de que logro procede por la mejor medalla)
                        runOnUiThread(GoldAchievementRunnable(this, date))
                    }
                }
                "Kilometros total"->{
                    // The total adds all collected activities of any type, converted to kilometres
                    // as a Double; with no activity it is 0. The targets are parsed with toLong, so they must be whole numbers.
                    val totalDifferenceInDistance = dataList.map { it.distance!!/1000 }.sum()
                    // Gold does not check the stored medal, so reaching it again still shows the
                    // gold dialog and hides the Strava button.
                    if(totalDifferenceInDistance > data.gold!!.toLong()){
                        runOnUiThread(GoldAchievementRunnable(this, date))
                        return
                    }
                    // Each tier returns after handling, so a lower medal is never reported once a
                    // higher one matches.
                    if(totalDifferenceInDistance > data.silver!!.toLong()){
                        //Se cumple el plata (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "silver") {
                            runOnUiThread(SilverAchievementRunnable(this, date))
                        }else {
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    if(totalDifferenceInDistance > data.bronze!!.toLong()){
                        //Se cumple el bronce (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "bronze" && data.achievementMedal != "silver") {
                            runOnUiThread(BronzeAchievementRunnable(this, date))
                        } else{
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    //No se cumple ninguno de los objetivos
                    showAchievementMessage("nothing")
                }
                "Desnivel total"->{
                    // Elevation gain from every collected activity is added up, whatever its type.
                    val totalDifferenceInLevels = dataList.map { it.total_elevation_gain!! }.sum()
                    if(totalDifferenceInLevels > data.gold!!.toLong()){
                        runOnUiThread(GoldAchievementRunnable(this, date))
                        return
                    }
                    if(totalDifferenceInLevels > data.silver!!.toLong()){
                        //Se cumple el plata (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "silver") {
                            runOnUiThread(SilverAchievementRunnable(this, date))
                        }else{
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    if(totalDifferenceInLevels > data.bronze!!.toLong()){
                        //Se cumple el bronce (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "bronze" && data.achievementMedal != "silver") {
                            runOnUiThread(BronzeAchievementRunnable(this, date))
                        }else{
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    //No se cumple ninguno de los objetivos
                    showAchievementMessage("nothing")
                }
                "Minutos total"->{
                    // Integer division drops partial minutes for each activity before summing: 119
                    // s counts as 1 minute. The total must be strictly greater than the target.
                    val totalDifferenceIntime = dataList.map { it.moving_time!!/60 }.sum()
                    if(totalDifferenceIntime > data.gold!!.toLong()){
                        runOnUiThread(GoldAchievementRunnable(this, date))
                        return
                    }
                    if(totalDifferenceIntime > data.silver!!.toLong()){
                        //Se cumple el plata (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "silver") {
                            runOnUiThread(SilverAchievementRunnable(this, date))
                        }else{
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    if(totalDifferenceIntime > data.bronze!!.toLong()){
                        //Se cumple el bronce (Siempre miramos de que logro procede por la mejor medalla)
                        if(data.achievementMedal != "bronze" && data.achievementMedal != "silver") {
                            runOnUiThread(BronzeAchievementRunnable(this, date))
                        }else{
                            showAchievementMessage("no_changes")
                        }
                        return
                    }
                    //No se cumple ninguno de los objetivos
                    showAchievementMessage("nothing")
                }
            }
        }
    }
    fun getActivities(accessToken:String?, dataIni:String?, dataEnd:String?){
        // Nothing is requested and the loading dialog is left as it is when the token is null.
        if (accessToken == null)
            return
        // The callback runs on an OkHttp worker thread, so every view change further down is
        // posted with runOnUiThread.
        myStrava().getAthleteActivities(accessToken, dataIni, dataEnd, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("STRAVA", call.toString())
                loading.isDismiss()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // A missing body becomes an empty string before parsing.
                    val response_str = response.body?.string() ?: ""
                    val mapperAll = ObjectMapper()
                    val objData = mapperAll.readTree(response_str)
                    //start_date llega en formato yyyy-MM-dd'T'HH:mm:ss'Z' y dataIni en formato dd/MM/yyyy
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                    val formatter2 = SimpleDateFormat("dd/MM/yyyy")
                    for (a in objData.toList()){
                        // Both sides are cut to whole seconds before comparing, and the test is
                        // strict. start_date is in UTC, as its 'Z' says, and dataIni is read in
                        // the device's default time zone.
                        if((formatter.parse(a.get("start_date").textValue()).time/1000) > (formatter2.parse(dataIni).time/1000)){
                            dataList.add(StravaData(
                                a.get("distance").doubleValue(),
                                a.get("moving_time").intValue(),
                                a.get("total_elevation_gain").doubleValue(),
                                a.get("type").textValue(),
                                a.get("start_date").textValue(),
                                a.get("average_speed").doubleValue(),
                                a.get("max_speed").doubleValue(),
                                a.get("elev_high")?.doubleValue(),
                                a.get("elev_low")?.doubleValue()
                            ))
                        }else{
                            // The first activity not after dataIni ends paging. Everything
                            // collected so far is evaluated and no further page is requested.
                            checkActivities()
                            return
                        }
                    }
                    // An empty page ends the paging, and what was collected is checked.
                    if (objData.size() == 0) {
                        checkActivities()
                        return
                    }
                    // When every activity in the page is after dataIni, the day of the last one's
                    // start_date, in the device's time zone as dataEnd is read, becomes the new end
                    // bound and the next page is requested recursively.
                    val newData = dataList.get(dataList.size-1).start_date
                    val newEndData = formatter2.format(formatter.parse(newData))
                    getActivities(accessToken, dataIni, newEndData)

                } else {
                    response.close()
                    loading.isDismiss()
                }
            }
        })
    }

    /**
     * This may be called from the network thread. Every view and dialog change is posted to the UI
     * thread, and the Strava button is hidden after any result.
     */
    fun showAchievementMessage(medal: String){
        loading.isDismiss()
        runOnUiThread {
            binding.imbBtnStrava.visibility = View.GONE
        }
        var title = getString(R.string.dialog_achievement_title)
        // gold, silver and bronze keep the default title. no_changes and nothing replace it, and
        // any other value shows an empty message.
        val message = when (medal) {
            "gold" -> getString(R.string.dialog_achievement_gold_message)
            "silver" -> getString(R.string.dialog_achievement_silver_message)
            "bronze" -> getString(R.string.dialog_achievement_bronze_message)
            "no_changes"->{
                title = getString(R.string.dialog_no_changes_achievement_title)
                getString(R.string.dialog_no_changes_achievement_message)
            }
            "nothing"->{
                title = getString(R.string.dialog_no_achievement_title)
                getString(R.string.dialog_no_achievement_message)
            }
            else ->""
        }
        runOnUiThread {
            val dialog = AlertDialog.Builder(this@AchievementActivity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_achievement_aceptar) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false).create()
            dialog.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.exit -> {
                // This brings up the home screen and leaves this task in the background without
                // finishing it.
                val i = Intent(Intent.ACTION_MAIN)
                i.addCategory(Intent.CATEGORY_HOME)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
            }
            R.id.logOut -> {
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this, MainActivity::class.java)
                // The activity finishes before MainActivity starts, so back does not return here
                // after logging out.
                finish()
                startActivity(intent)
            }
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //Evita que se procesen varios clics seguidos sobre la misma vista
    private fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
