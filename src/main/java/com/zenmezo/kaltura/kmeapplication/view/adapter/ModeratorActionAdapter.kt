/*
 * Builds the moderator action menu from a fixed list of ModeratorActionMenuItem entries, giving
 * each subtype its own row holder. getItemViewType turns an item's subtype into a view-type
 * constant. onCreateViewHolder inflates the holder for that constant, and onBindViewHolder casts
 * the holder back by the item's subtype, so these three mappings must stay in step. Row clicks
 * leave through three nullable callbacks that the owner assigns. Tickable rows flip their own
 * selected flag before they report.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.ItemModeratorActionDividerLayoutBinding
import com.zenmezo.kaltura.kmeapplication.databinding.ItemModeratorActionHeaderLayoutBinding
import com.zenmezo.kaltura.kmeapplication.databinding.ItemModeratorActionPressableLayoutBinding
import com.zenmezo.kaltura.kmeapplication.databinding.ItemModeratorActionTickableLayoutBinding
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.menu.ModeratorActionMenuItem
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility

class ModeratorActionAdapter(
    val items: List<ModeratorActionMenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the pressed row's action; while it is null, pressable clicks have no effect.
     */
    var onPressableItemClick: ((ModeratorAction) -> Unit)? = null
    /**
     * Receives, in this order, the tickable row's selection state after the toggle, its
     * dismissAfterSelect flag and its action.
     */
    var onTickableItemClick: ((Boolean, Boolean, ModeratorAction) -> Unit)? = null
    var onNextActionsItemClick: ((ModeratorAction) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each constant maps to one holder. PRESSABLE and NEXT_ACTIONS inflate the same layout but
        // keep separate view types, so RecyclerView never hands a PressableHolder to a NextActions
        // item.
        return when (viewType) {
            DIVIDER -> {
                val binding = ItemModeratorActionDividerLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                DividerHolder(binding)
            }
            HEADER -> {
                val binding = ItemModeratorActionHeaderLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderHolder(binding)
            }
            TICKABLE -> {
                val binding = ItemModeratorActionTickableLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TickableHolder(binding)
            }
            PRESSABLE -> {
                val binding = ItemModeratorActionPressableLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                PressableHolder(binding)
            }
            NEXT_ACTIONS -> {
                val binding = ItemModeratorActionPressableLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                NextActionsHolder(binding)
            }
            else -> {
                // Reached only for a view type that has no branch here; error throws
                // IllegalStateException.
                error("Unknown view type $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on getItemViewType having given this position's item the view type whose
        // holder matches; a mismatch throws ClassCastException.
        when (val item = items[position]) {
            is ModeratorActionMenuItem.Divider -> (holder as DividerHolder).bind(item)
            is ModeratorActionMenuItem.Header -> (holder as HeaderHolder).bind(item)
            is ModeratorActionMenuItem.Tickable -> (holder as TickableHolder).bind(item)
            is ModeratorActionMenuItem.Pressable -> (holder as PressableHolder).bind(item)
            is ModeratorActionMenuItem.NextActions -> (holder as NextActionsHolder).bind(item)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * This is used as an expression with no else branch, so the compiler makes it cover every
     * ModeratorActionMenuItem subtype. A new subtype needs a constant, a branch here and branches
     * in the two methods above.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ModeratorActionMenuItem.Divider -> DIVIDER
        is ModeratorActionMenuItem.Header -> HEADER
        is ModeratorActionMenuItem.Tickable -> TICKABLE
        is ModeratorActionMenuItem.Pressable -> PRESSABLE
        is ModeratorActionMenuItem.NextActions -> NEXT_ACTIONS
    }

    /**
     * Flips isSelected on every Tickable entry whose action equals the given one and requests a
     * rebind of each changed row. Duplicates are each toggled, the shared item objects are changed
     * in place, and entries of other subtypes are left alone.
     */
    private fun updateSelectableAction(action: ModeratorAction) {
        items.forEachIndexed { index, item ->
            if (item is ModeratorActionMenuItem.Tickable && item.action == action) {
                item.isSelected = !item.isSelected
                notifyItemChanged(index)
            }
        }
    }

    inner class DividerHolder(val binding: ItemModeratorActionDividerLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ModeratorActionMenuItem.Divider) {
        }
    }

    inner class HeaderHolder(val binding: ItemModeratorActionHeaderLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ModeratorActionMenuItem.Header) {
            // The header layout's root is itself the text view, and messageResId is resolved as a
            // string resource.
            binding.root.text = binding.root.context.getString(item.messageResId)
        }
    }

    inner class PressableHolder(val binding: ItemModeratorActionPressableLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ModeratorActionMenuItem.Pressable) {
            with(binding) {
                ivActionIcon.gone()
                tvActionName.text = root.context.getString(item.action.nameResId)
                // The enabled state comes from the item on every bind, so a recycled row does not
                // keep the previous item's state.
                root.isEnabled = item.isEnabled
                // The lambda captures the item being bound here, not a position.
                root.setTimeBlockedClick {
                    onPressableItemClick?.invoke(item.action)
                }
            }
        }
    }

    inner class NextActionsHolder(val binding: ItemModeratorActionPressableLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ModeratorActionMenuItem.NextActions) {
            with(binding) {
                // Unlike PressableHolder, this neither touches ivActionIcon nor sets the enabled
                // state, so both stay as the layout defines them.
                tvActionName.text = root.context.getString(item.action.nameResId)
                root.setTimeBlockedClick {
                    onNextActionsItemClick?.invoke(item.action)
                }
            }
        }
    }

    inner class TickableHolder(val binding: ItemModeratorActionTickableLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ModeratorActionMenuItem.Tickable) {
            with(binding) {
                tvActionName.text = root.context.getString(item.action.nameResId)
                ivActionIcon.setVisibility(item.isSelected)
                // Disabled only when both flags are true. A selected row with
                // disableItemAfterSelected true gets isEnabled false, while an unselected row, or
                // one without that flag, stays enabled.
                root.isEnabled = !(item.isSelected && item.disableItemAfterSelected)
                root.setTimeBlockedClick {
                    // Toggles first so the callback sees the new state: clicking an unselected row
                    // reports isSelected true. The item is the same object held in items, so the
                    // change shows here at once.
                    updateSelectableAction(item.action)
                    onTickableItemClick?.invoke(
                        item.isSelected,
                        item.dismissAfterSelect,
                        item.action
                    )
                }
            }
        }
    }

    /**
     * View-type ids; they only need to differ from each other.
     */
    companion object {
        private const val DIVIDER = 1
        private const val HEADER = 2
        private const val TICKABLE = 3
        private const val PRESSABLE = 4
        private const val NEXT_ACTIONS = 5
    }
}
