/*
 * Plain holder; type has no default, so callers must pass it.
 */
package com.lorleto.app.bean

data class FeatureLogcatBean(
    var title: String = "",
    var des: String = "",
    var content: String = "",
    var type: Int
)
