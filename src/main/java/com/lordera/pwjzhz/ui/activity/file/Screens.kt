/*
 * Five screens made only of TitleActivity's toolbar, with the label as title and a back button.
 */
package com.lordera.pwjzhz.ui.activity.file

import com.lordera.pwjzhz.base.TitleActivity

class FunctionActivity : TitleActivity()

class ImgShowActivity : TitleActivity()

class Img2PdfActivity : TitleActivity()

class IMGCompressActivity : TitleActivity()

class VideoCompressActivity : TitleActivity()
