/*
 * Adapts a list of possibly null categories into vertical rows built entirely in code, each
 * rebuilt on every bind: a bold name, one clickable text per program, then a See all button, with
 * clicks passed to the two callbacks.
 */
package us.obvetra.app.programNew.ui.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.obvetra.app.R
import us.obvetra.app.nutrition.api.models.response.NutritionProgramModel
import us.obvetra.app.programNew.model.response.NutritionProgramCategory

/**
 * A row per category: its name, its programs and "See all".
 */
class NutritionProgramCategoryParentAdapter(
    private val items: List<NutritionProgramCategory?>,
    private val onSeeAllClick: (NutritionProgramCategory?) -> Unit,
    private val onProgramClick: (NutritionProgramModel?) -> Unit,
) : RecyclerView.Adapter<NutritionProgramCategoryParentAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val row = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        /**
         * Set by hand because the row is created without inflation, so it spans the list's width
         * and wraps its content.
         */
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CategoryViewHolder(row)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = items[position]
        val context = holder.row.context
        // A recycled row still holds the previous category's views, so they are cleared first.
        holder.row.removeAllViews()
        holder.row.addView(TextView(context).apply {
            text = category?.name
            setTypeface(null, Typeface.BOLD)
        })
        // A null category or program list adds no program rows, leaving just the title and the
        // button.
        category?.programs?.forEach { program ->
            holder.row.addView(TextView(context).apply {
                // Activated programs show the name through the program_activated format string.
                text = if (program.isActivated) context.getString(R.string.program_activated, program.name) else program.name
                setOnClickListener { onProgramClick(program) }
            })
        }
        holder.row.addView(Button(context).apply {
            setText(R.string.see_all)
            setOnClickListener { onSeeAllClick(category) }
        })
    }
}
