/*
 * A serializable, mutable goal record holding an index, an aim and a fin text.
 */
package com.lorleto.app.ui.me.logcat2.view

import java.io.Serializable

data class MUBiao(
    var index:Int,
    var aim:String,
    var fin:String
):Serializable
