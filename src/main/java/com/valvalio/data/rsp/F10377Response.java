/*
 * Holds the template list of one response; it stays null until setTemplateList is called.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.redBags.Template;

import java.util.List;

/**
 * FA10377 红包模板 应答，列表由 XML 反射解析填入
 */
public class F10377Response {
	private List<Template> templateList;

	public List<Template> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<Template> templateList) {
		this.templateList = templateList;
	}

}
