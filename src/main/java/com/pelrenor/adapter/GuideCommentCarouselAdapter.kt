/*
 * Shows a fixed list of guide comment pages, each holding one or two comments, in Chinese or
 * English as chosen at construction. Each bind fills the first comment, then shows or hides the
 * second block and its divider depending on whether the page has a second comment. The meta line
 * joins a relative time with the commenter's name.
 */
package com.pelrenor.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.GuideCommentCarouselPageBinding
import com.pelrenor.bean.GuideCommentAsset
import com.pelrenor.bean.GuideCommentPage

class GuideCommentCarouselAdapter(
    private val pages: List<GuideCommentPage>,
    private val useChinese: Boolean
) : RecyclerView.Adapter<GuideCommentCarouselAdapter.PageViewHolder>() {

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = GuideCommentCarouselPageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Each page fills the parent's width and takes only the height its content needs.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(pages[position])
    }

    inner class PageViewHolder(
        val binding: GuideCommentCarouselPageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(page: GuideCommentPage) {
            bindOne(page.first, binding.titleFirst, binding.metaFirst, binding.bodyFirst)
            val second = page.second
            if (second != null) {
                // Both branches set visibility because holders are recycled; otherwise a page
                // without a second comment could keep a previous page's second block on screen.
                binding.commentDivider.visibility = View.VISIBLE
                binding.blockSecond.visibility = View.VISIBLE
                bindOne(second, binding.titleSecond, binding.metaSecond, binding.bodySecond)
            } else {
                binding.commentDivider.visibility = View.GONE
                binding.blockSecond.visibility = View.GONE
            }
        }

        private fun bindOne(item: GuideCommentAsset, titleView: TextView, metaView: TextView, bodyView: TextView) {
            titleView.text = if (useChinese) item.titleZh else item.titleEn

            bodyView.text = if (useChinese) item.commentZh else item.commentEn

            // The timestamp is in seconds and is scaled to milliseconds, so 90 becomes 90000; the
            // text is abbreviated and never finer than minutes.
            val relativeTime = DateUtils.getRelativeTimeSpanString(
                item.timestamp * 1000L,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE
            )
            metaView.text = "$relativeTime · ${item.name}"
        }
    }
}
