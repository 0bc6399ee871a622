// Stand-in for the Android Image Cropper (com.theartofdev.edmodo is not served here): it opens the
// device's image picker and hands back the picked image's uri. There is no cropping screen.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    fun activity() = ActivityBuilder()

    fun getActivityResult(data: Intent?) = ActivityResult(data)

    class ActivityBuilder {
        fun setGuidelines(guidelines: CropImageView.Guidelines) = this

        fun start(activity: Activity) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            activity.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(private val data: Intent?) {
        val uri: Uri get() = data!!.data!!
    }
}

class CropImageView {
    enum class Guidelines { OFF, ON_TOUCH, ON }
}
