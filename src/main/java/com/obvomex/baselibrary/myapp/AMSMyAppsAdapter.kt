/*
 * Binds paged app entries into one of two layouts, chosen once per adapter by isGrid.
 * onCreateViewHolder inflates either the grid tile or the list row. onBindViewHolder fills
 * whichever binding the holder carries and wires the tap to onClick. The DIFF callback matches
 * entries by appId, so the paging adapter redraws only rows whose data changed.
 */
package com.obvomex.baselibrary.myapp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.obvomex.baselibrary.databinding.AmsAppsGridBackgroundBinding
import com.obvomex.baselibrary.databinding.AmsAppsListBackgroundBinding

/**
 * Paged adapter of the "my apps" list: a logo tile with the name in the grid, a row with logo,
 * name, id and technology in the list. A tap is passed to [onClick].
 */
class AMSMyAppsAdapter(
    private val isGrid: Boolean,
    private val onClick: (AMSMyAppModel) -> Unit
) : PagingDataAdapter<AMSMyAppModel, AMSMyAppsAdapter.AppViewHolder>(DIFF) {

    /**
     * Holds the binding as the common ViewBinding type, so one holder class serves both layouts;
     * onBindViewHolder tells them apart by the binding's runtime type.
     */
    class AppViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AppViewHolder(
            if (isGrid) AmsAppsGridBackgroundBinding.inflate(inflater, parent, false)
            else AmsAppsListBackgroundBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet; such a row returns here
        // without binding, and its views keep whatever they showed before.
        val app = getItem(position) ?: return
        when (val binding = holder.binding) {
            is AmsAppsGridBackgroundBinding -> {
                binding.txtAppNameGrid.text = app.appName
                binding.imgAppLogo.load(app.appLogo)
            }
            is AmsAppsListBackgroundBinding -> {
                binding.txtAppName.text = app.appName
                binding.txtAppId.text = app.appId
                binding.txtTechnology.text = app.technology
                binding.imgLogo.load(app.appLogo)
            }
        }
        // Set on every bind, since a recycled holder would otherwise report the app it showed
        // before.
        holder.itemView.setOnClickListener { onClick(app) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<AMSMyAppModel>() {
            // The same appId counts as the same entry even if it moved; areContentsTheSame then
            // uses the model's equals to decide whether the row is redrawn.
            override fun areItemsTheSame(oldItem: AMSMyAppModel, newItem: AMSMyAppModel) = oldItem.appId == newItem.appId
            override fun areContentsTheSame(oldItem: AMSMyAppModel, newItem: AMSMyAppModel) = oldItem == newItem
        }
    }
}
