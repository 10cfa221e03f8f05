/*
 * Builds its layout in code, fills the name from a background fetch, and on activation posts a
 * sticky ActiveProgramChangedEvent before finishing, so bus subscribers and the launching screen
 * both learn of the change.
 */
package us.obvetra.app.nutrition.ui.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import us.obvetra.app.R
import us.obvetra.app.core.api.Api
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.ui.activities.base.BaseActivity
import us.obvetra.app.nutrition.api.models.response.NutritionProgramModel

/**
 * Shows the nutrition program of the "nutritionId" extra. When "programIsActivated" is false, its
 * button activates the program and returns RESULT_OK.
 */
class NutritionDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 when the extra is missing, which still becomes part of both request paths.
        val nutritionId = intent.getIntExtra("nutritionId", 0)
        val nameView = TextView(this)
        val activateButton = Button(this).apply { setText(R.string.activate) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            // The button is kept out of the layout for an activated program, so its click listener
            // cannot fire.
            if (!intent.getBooleanExtra("programIsActivated", false)) addView(activateButton)
        })

        Api.load(this, { Api.get("/programs/nutrition/$nutritionId", NutritionProgramModel::class.java) }) {
            nameView.text = it.name
        }
        activateButton.setOnClickListener {
            Api.load(this, { Api.post("/programs/nutrition/$nutritionId/activate") }) {
                EventBus.getDefault().postSticky(ActiveProgramChangedEvent())
                // Set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
