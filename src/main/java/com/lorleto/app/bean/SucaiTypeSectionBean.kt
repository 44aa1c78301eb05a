/*
 * Sectioned-list row: a header built from a title string, or an item wrapping one SucaiTypeBean.
 */
package com.lorleto.app.bean

import com.chad.library.adapter.base.entity.SectionEntity

class SucaiTypeSectionBean : SectionEntity<SucaiTypeBean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(bean: SucaiTypeBean) : super(bean)
}
