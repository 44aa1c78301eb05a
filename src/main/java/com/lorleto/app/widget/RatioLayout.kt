/*
 * A RelativeLayout with no behaviour of its own, inflatable from XML.
 */
package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class RatioLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
