/*
 * Base holder for inbox rows with an image header. bind sizes the image view from the model's
 * image info, sets its description for the current language, loads the file into it and shows the
 * header container. unbind frees the displayed bitmap so that a reused holder starts blank.
 */
package se.tormevik.washington.inbox

import android.graphics.drawable.BitmapDrawable
import se.tormevik.washington.databinding.MessagesNewsAndCampaignsItemBinding
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.utils.ImageLoader
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.InfoObjectViewModel

abstract class ImageHeaderViewHolder(private val binding: MessagesNewsAndCampaignsItemBinding) :
    InboxViewHolder(binding) {

    override fun bind(model: InfoObjectViewModel) {
        val imageView = binding.imageView

        model.image.let { imageInfo ->
            imageView.minimumHeight = imageInfo.height
            imageView.minimumWidth = imageInfo.width
            // Looked up by the current language key; if the map has no entry for that key, the
            // description is null.
            imageView.contentDescription = imageInfo.descriptions[LanguageHelper.getLanguageKey()]
            ImageLoader.loadInto(
                imageView,
                imageInfo.filePath,
                imageInfo.filePath,
                imageView.context
            )

            with(ViewUtils) { binding.headerContainer.setVisible() }
        }
    }

    /**
     * Only a BitmapDrawable's bitmap is recycled, and the isRecycled check skips a bitmap that is
     * already freed.
     */
    override fun unbind() {
        // Recycle the displayed bitmap and clear the image view
        (binding.imageView.drawable as? BitmapDrawable)?.also { bitmapDrawable ->
            bitmapDrawable.bitmap?.let { bitmap ->
                if(!bitmap.isRecycled) bitmap.recycle()
            }
        }
        // Comes after the recycling, so the view no longer holds the freed bitmap.
        binding.imageView.setImageBitmap(null)
    }
}
