/*
 * Acts as the process-wide application object and as a static store for the signed-in user's
 * session data. Every save and get method goes through getAppContext(), which reads the instance
 * field set in onCreate, so none of them may run before the framework has created the application.
 * All data lives in one private preferences file, with objects stored as Gson JSON under fixed
 * keys. Each getter turns a missing key into a fresh default object, so callers change data by
 * reading it, mutating it and saving it back. At startup it also installs the event bus with the
 * generated index, and it posts a fitness-sync event each time the process comes to the
 * foreground.
 */
package us.obvetra.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;

import dagger.hilt.android.HiltAndroidApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import us.obvetra.app.core.api.models.base.ClientPinModel;
import us.obvetra.app.core.constants.BaseApiType;
import us.obvetra.app.core.event.fitness.SyncTodayFitnessDataEvent;
import us.obvetra.app.core.utils.ReleaseTree;
import us.obvetra.app.nutrition.api.models.response.NutritionProgramModelList;
import us.obvetra.app.profile.api.models.response.fetchUser.FetchUserModel;
import us.obvetra.app.program.api.models.response.program.ProgramModelList;
import us.obvetra.app.signIn.api.models.response.signIn.OauthResponseModel;
import us.obvetra.app.welcome.api.models.TranslateModel;
import us.obvetra.app.welcome.api.models.application.ApplicationPinModel;
import us.obvetra.app.workoutViewSelect.util.WorkoutView;

@HiltAndroidApp(Application.class)
public class MainApplication extends Hilt_MainApplication implements LifecycleEventObserver {

    /**
     * Assigned once in onCreate and read by every static helper; it stays null before that.
     */
    private static MainApplication instance;


    /*
     * USER DATA SAVING METHODS
     */

    public static void saveOauthToken(OauthResponseModel oauthTokenModel) {
        // Each saver opens the shared file with MODE_PRIVATE and writes with commit(), which
        // blocks until the value is written; the boolean that commit() returns is not checked by
        // any saver here.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("oauthTokenModel", new Gson().toJson(oauthTokenModel));
        editor.commit();
    }

    /**
     * Private, so the stored endpoint can only be chosen through setBaseApiType.
     */
    private static void saveBaseApi(String baseApi) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("baseApi", baseApi);
        editor.commit();
    }

    /**
     * Read-modify-write: loads the stored pin container, or a fresh one if none is stored, makes
     * the given pin current, adds it to the container's pins and saves the whole container back.
     * The getter returns a new object on every call, so without the final save both changes would
     * be lost.
     */
    public static void saveApplicationPin(ApplicationPinModel applicationPinModel) {
        ClientPinModel clientPinModel = getClientPinModel();
        clientPinModel.setCurrentPin(applicationPinModel);
        clientPinModel.addPin(applicationPinModel);
        saveClientPinModel(clientPinModel);
    }

    public static void saveClientPinModel(ClientPinModel clientPinModel) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("clientPinModel", new Gson().toJson(clientPinModel));
        editor.commit();
    }

    public static void setHomePageRefresh(boolean pageRefresh) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("homePageRefresh", pageRefresh);
        editor.commit();
    }

    public static void saveNutritionProgramModel(List nutritionProgramModel) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        // The raw list is wrapped in NutritionProgramModelList so the JSON becomes an object of a
        // concrete class, which getNutritionProgramModelList can read back with a plain class
        // token.
        editor.putString("nutritionProgramModel", new Gson().toJson(new NutritionProgramModelList(nutritionProgramModel)));
        editor.commit();
    }

    public static void saveProgramModel(List programModelList) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        // Wrapped for the same reason, matching the class that getProgramModelList parses.
        editor.putString("programModel", new Gson().toJson(new ProgramModelList(programModelList)));
        editor.commit();
    }

    public static void saveSyncDate(Date syncDate) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        // Stored in Gson's default Date form; getSyncDate parses it with a default Gson, so both
        // sides need the same Gson setup.
        editor.putString("syncDate", new Gson().toJson(syncDate));
        editor.commit();
    }

    public static void saveSyncDateFromString(String syncDate) {
        try {
            // Null or empty text is ignored, and the previously stored date is kept.
            if (syncDate != null && !syncDate.isEmpty()) {
                // A new formatter is built on each call rather than shared, because
                // SimpleDateFormat keeps mutable state. The quotes make T and Z literal
                // characters, and the UTC zone makes the clock time be read as UTC. Text that
                // fails to parse only prints a stack trace and leaves the stored date unchanged.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = df.parse(syncDate);
                saveSyncDate(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void saveTranslateModel(TranslateModel translateModel) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();
        // The Java literal "\\n" is the two-character sequence backslash-n, so each escaped
        // newline in Gson's output becomes a real line break in the stored text.
        String translateString = new Gson().toJson(translateModel).replace("\\n", "\n");
        editor.putString("translateModel", translateString);
        editor.commit();
    }

    public static void saveUserModel(FetchUserModel userModel) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit();

        // Mutates the caller's model: a null or empty preferred workout mode is replaced with the
        // UNDEFINED value, so every user saved through this method carries some mode.
        if (userModel.getPreferredWorkoutMode() == null || userModel.getPreferredWorkoutMode().isEmpty()) {
            userModel.setPreferredWorkoutMode(WorkoutView.UNDEFINED.getValue());
        }

        editor.putString("userModel", new Gson().toJson(userModel));
        editor.commit();
    }


    public static boolean isHomePageRefresh() {
        // Returns false until setHomePageRefresh has stored a value.
        return getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getBoolean("homePageRefresh", false);
    }

    public static void setBaseApiType(BaseApiType type) {
        // Each case stores its backend address. A type that matches neither case stores nothing,
        // and a null type throws NullPointerException at the switch.
        switch (type) {
            case PRODUCTION -> saveBaseApi("https://api.sample-backend.example");
            case DEVELOPMENT -> saveBaseApi("https://api-dev.sample-backend.example");
        }
    }



    /*
     * USER DATA GETTER METHODS
     */

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has assigned instance.
        return MainApplication.instance.getApplicationContext();
    }

    public static String getBaseApi() {
        // With nothing saved, it falls back to the same address that the PRODUCTION case stores.
        return getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE)
                .getString("baseApi", "https://api.sample-backend.example");
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }

    public static ClientPinModel getClientPinModel() {
        // A missing key returns the empty default, and a new ClientPinModel is returned in place
        // of null; otherwise the stored JSON is parsed into a new object on every call.
        String clientPinModelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("clientPinModel", "");

        if (clientPinModelString.equalsIgnoreCase(""))
            return new ClientPinModel();
        else
            return new Gson().fromJson(clientPinModelString, ClientPinModel.class);
    }

    public static String getPinCode() {
        // Reads the current pin from the stored container, which saveApplicationPin sets; each
        // call reads and parses preferences again.
        return getClientPinModel().getCurrentPin().getPin();
    }

    public static String getUserEmail() {
        // Each user field helper parses the whole stored user again; with no user saved, it reads
        // from a fresh FetchUserModel.
        return getUserModel().getEmail();
    }

    public static String getUserFirstName() {
        return getUserModel().getFirstName();
    }

    public static String getUserLastName() {
        return getUserModel().getLastName();
    }

    public static NutritionProgramModelList getNutritionProgramModelList() {
        // Same missing-key rule as the pin getter: a new empty list wrapper is returned when
        // nothing was saved.
        String modelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("nutritionProgramModel", "");

        if (modelString.equalsIgnoreCase(""))
            return new NutritionProgramModelList();
        else
            return new Gson().fromJson(modelString, NutritionProgramModelList.class);
    }

    public static OauthResponseModel getOauthTokenModel() {
        // With no token saved, callers get an empty OauthResponseModel instead of null.
        String oauthTokenModelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("oauthTokenModel", "");

        if (oauthTokenModelString.equalsIgnoreCase(""))
            return new OauthResponseModel();
        else
            return new Gson().fromJson(oauthTokenModelString, OauthResponseModel.class);
    }

    public static ProgramModelList getProgramModelList() {
        String modelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("programModel", "");

        if (modelString.equalsIgnoreCase(""))
            return new ProgramModelList();
        else
            return new Gson().fromJson(modelString, ProgramModelList.class);
    }

    public static Date getSyncDate() {
        String syncDateString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("syncDate", "");

        // With no sync date saved, it returns the current moment moved back one calendar day.
        // Calendar rolls over months and years, so on the 1st of a month the result falls on the
        // last day of the previous month, at the same time of day.
        if (syncDateString.equalsIgnoreCase("")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return calendar.getTime();
        } else
            return new Gson().fromJson(syncDateString, Date.class);
    }

    public static TranslateModel getTranslateModel() {
        // Reads back what saveTranslateModel stored, including the line breaks written there; a
        // missing key gives a new TranslateModel.
        String translateModelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("translateModel", "");

        if (translateModelString.equalsIgnoreCase(""))
            return new TranslateModel();
        else
            return new Gson().fromJson(translateModelString, TranslateModel.class);
    }

    public static String getUserUnitsText() {
        return getUserModel().getUnitsText();
    }

    public static FetchUserModel getUserModel() {
        // Returns the user as last saved by saveUserModel, including the workout-mode default
        // applied there.
        String userModelString = getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getString("userModel", "");

        if (userModelString.equalsIgnoreCase(""))
            return new FetchUserModel();
        else
            return new Gson().fromJson(userModelString, FetchUserModel.class);
    }

    public static MainApplication getInstance() {
        // Returns null before onCreate runs.
        return MainApplication.instance;
    }

    private void initTimber() {
        // Plants ReleaseTree on every start with no build-type check, so all Timber calls go
        // through it.
        Timber.plant(new ReleaseTree());
    }

    public static void setChatNewMessagesState(boolean state) {
        // Uses the same file and the same blocking commit() as the other savers, written as a
        // single chained call.
        getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("chatNewMessagesState", state)
                .commit();
    }

    public static void setNewNotificationState(boolean state) {
        getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("newNotificationState", state)
                .commit();
    }


    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // ProcessLifecycleOwner sends ON_START when the app's first activity starts, which happens
        // each time the app returns to the foreground; all other events are ignored.
        // MyEventBusIndex routes this event to BaseActivity's handler on the main thread.
        if (event == Lifecycle.Event.ON_START) {
            EventBus.getDefault().post(new SyncTodayFitnessDataEvent());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set directly after super.onCreate, before anything else, so the static helpers work for
        // the rest of startup.
        MainApplication.instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initTimber();
        // Registers this application with the process lifecycle, which is what drives
        // onStateChanged.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Installs the default EventBus with the generated index, so getDefault() uses it.
        // EventBus throws if a default instance already exists, so this must run before any code
        // calls EventBus.getDefault().
        EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
    }
}
