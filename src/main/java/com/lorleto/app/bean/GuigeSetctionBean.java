/*
 * Wraps either a SpecChildBean item or a header title as a SectionEntity for sectioned adapter
 * lists.
 */
package com.lorleto.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GuigeSetctionBean extends SectionEntity<SpecChildBean> {

    public GuigeSetctionBean(SpecChildBean specChildBean) {
        super(specChildBean);
    }

    public GuigeSetctionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

}
