/*
 * Wraps any request body as form field "file" named screenshot.jpg, whatever its content.
 */
package upload

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The multipart file part of a screenshot upload. */
object ScreenshotUpload {
    fun part(body: RequestBody): MultipartBody.Part = MultipartBody.Part.createFormData("file", "screenshot.jpg", body)
}
