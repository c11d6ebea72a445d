/*
 * Shows a non-cancelable dialog that lists unhandled tickets and lets the user pick one.
 * `newInstance` puts the tickets in the arguments, and `show` adds the dialog under a fixed tag
 * after removing any earlier fragment with that tag. On first `onCreateView`, `setupViews` reads
 * the tickets back, sizes the header label and hands the list to the adapter. The adapter tracks
 * one selected row, and the pay button passes that row's ticket string to `onClickPay`. The window
 * takes 80% of the screen width and 50% of its height.
 */
package com.dratetia.module.carservice.widget

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.bean.CLCSUnhandledTicket

class CLCSUnhandledTicketsDialog : DialogFragment() {

    /**
     * Each callback runs from its button's click listener, right after `dismissAllowingStateLoss`.
     */
    var onClickClose: (() -> Unit)? = null
    var onClickIgnore: (() -> Unit)? = null
    var onClickPay: ((String) -> Unit)? = null

    private lateinit var tickets: List<CLCSUnhandledTicket>

    private lateinit var contentView: View
    private lateinit var closeImageView: ImageView
    private lateinit var ticketLabelTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var ignoreTextView: TextView
    private lateinit var payTextView: TextView

    private var ticketLabelWidth = 0f

    private lateinit var adapter: CLCSUnhandledTicketAdapter

    companion object {

        /**
         * The list is stored under the key "tickets", which `setupViews` reads back.
         */
        fun newInstance(tickets: ArrayList<CLCSUnhandledTicket>): CLCSUnhandledTicketsDialog = Bundle().run {
            putParcelableArrayList("tickets", tickets)
            CLCSUnhandledTicketsDialog().apply {
                arguments = this@run
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clcs_custom_dialog_style)
        // The back key and outside taps do not close the dialog, so it closes only through the
        // close, ignore and pay buttons, or when the tickets argument is missing.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The views are inflated and wired only once per instance, and later calls return the
        // cached view.
        if (!this::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clcs_dialog_unhandled_tickets, container, false)
            closeImageView = contentView.findViewById(R.id.clcs_close)
            ticketLabelTextView = contentView.findViewById(R.id.clcs_ticket)
            recyclerView = contentView.findViewById(R.id.clcs_content)
            ignoreTextView = contentView.findViewById(R.id.clcs_ignore)
            payTextView = contentView.findViewById(R.id.clcs_pay)

            val metrics = requireContext().resources.displayMetrics
            (contentView as ConstraintLayout).maxHeight = (metrics.heightPixels * 0.5).toInt()

            setupViews()
        }

        return contentView
    }

    fun show(fragmentManager: FragmentManager) {
        // Any fragment already under the tag is removed, so only one such dialog stays in the
        // manager. If this instance is already added, it is shown instead of added again, and the
        // commit does not throw after state is saved.
        fragmentManager.beginTransaction().apply {
            val prevFragment = fragmentManager.findFragmentByTag("UnhandedTickets")
            if (prevFragment != null) {
                remove(prevFragment)
            }

            if (isAdded) {
                show(this@CLCSUnhandledTicketsDialog)
            } else {
                add(this@CLCSUnhandledTicketsDialog, "UnhandedTickets")
            }
        }.commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Before the dialog exists there is no window, and the method returns without sizing it.
        val window = dialog?.window ?: return
        window.attributes = window.attributes.apply {
            val metrics = requireContext().resources.displayMetrics
            // For example, a screen 1080 px wide and 2000 px tall gives a window of 864 × 1000 px.
            width = (metrics.widthPixels * 0.8).toInt()
            height = (metrics.heightPixels * 0.5).toInt()
            gravity = Gravity.CENTER
        }
    }

    private fun setupViews() {
        // With no tickets argument, the dialog dismisses itself and returns before any listener or
        // adapter is set up.
        tickets = arguments?.getParcelableArrayList<CLCSUnhandledTicket>("tickets") ?: run {
            dismissAllowingStateLoss()
            return
        }

        closeImageView.setOnClickListener {
            dismissAllowingStateLoss()
            onClickClose?.invoke()
        }

        ignoreTextView.setOnClickListener {
            dismissAllowingStateLoss()
            onClickIgnore?.invoke()
        }

        payTextView.setOnClickListener {
            dismissAllowingStateLoss()
            // `setTickets` sets `selectedPosition` to 0 or higher whenever the list is not empty,
            // so this reads the row the user last checked.
            onClickPay?.invoke(tickets[adapter.selectedPosition].ticket)
        }

        // Label width fits a full-length ticket number in the large text size
        ticketLabelWidth = Paint().run {
            textSize = resources.getDimension(R.dimen.g_text_size_large)
            measureText("12345678901234560")
        }
        val layoutParams = ticketLabelTextView.layoutParams
        // The adapter gets the same width for each item's ticket column, so the header lines up
        // with the rows.
        layoutParams.width = ticketLabelWidth.toInt()
        ticketLabelTextView.layoutParams = layoutParams

        adapter = CLCSUnhandledTicketAdapter(ticketLabelWidth)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setTickets(tickets)
    }

    class CLCSUnhandledTicketAdapter(private val itemWidth: Float) : RecyclerView.Adapter<CLCSUnhandledTicketViewHolder>() {

        private val tickets = mutableListOf<CLCSUnhandledTicket>()

        /**
         * -1 means no row is selected, which `setTickets` sets only for an empty list.
         */
        var selectedPosition: Int = -1

        override fun getItemCount(): Int = tickets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CLCSUnhandledTicketViewHolder {
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.clcs_dialog_unhandled_ticket_item, parent, false).let {
                CLCSUnhandledTicketViewHolder(it)
            }

            val layoutParams = viewHolder.ticketNumberTextView.layoutParams
            layoutParams.width = itemWidth.toInt()
            viewHolder.ticketNumberTextView.layoutParams = layoutParams

            return viewHolder
        }

        override fun onBindViewHolder(holder: CLCSUnhandledTicketViewHolder, position: Int) {
            val ticket = tickets[position]
            holder.carNumberTextView.text = ticket.carNumber

            holder.ticketNumberTextView.text = ticket.ticket
            // The check mark mirrors the ticket's `isSelected` flag, so recycled holders show the
            // right state.
            holder.checkView.isSelected = ticket.isSelected
            holder.itemView.setOnClickListener {
                // Tapping the row that is already checked does nothing.
                if (holder.checkView.isSelected) {
                    return@setOnClickListener
                }

                // The old row's flag is cleared and that row is rebound so its check mark goes
                // off. This runs before `selectedPosition` moves to the tapped row.
                tickets[selectedPosition].isSelected = false
                notifyItemChanged(selectedPosition)

                holder.checkView.isSelected = true
                selectedPosition = holder.adapterPosition
                // `getOrNull` skips the flag update when `adapterPosition` is -1 (no position).
                tickets.getOrNull(selectedPosition)?.isSelected = true
            }
        }

        /** Replaces the data and selects the first selected ticket, or the first ticket. */
        fun setTickets(data: List<CLCSUnhandledTicket>) {
            tickets.clear()
            tickets.addAll(data)

            // For example, if ticket 2 of 4 is already flagged, position 2 is used. If none is
            // flagged, position 0 is used and ticket 0 is flagged.
            selectedPosition = if (data.isNotEmpty()) {
                val ticket = data.firstOrNull { it.isSelected }
                val position = if (ticket != null) data.indexOf(ticket) else 0
                if (position == 0) {
                    tickets[0].isSelected = true
                }
                position
            } else {
                -1
            }
        }

    }

    /**
     * Looks up the three item views once per inflated row, so binding does not search the view
     * tree again.
     */
    class CLCSUnhandledTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkView: ImageView = itemView.findViewById(R.id.clcs_check)
        val carNumberTextView: TextView = itemView.findViewById(R.id.clcs_car_number)
        val ticketNumberTextView: TextView = itemView.findViewById(R.id.clcs_ticket_number)

    }

}
