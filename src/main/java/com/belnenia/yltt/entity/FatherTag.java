/*
 * Pairs a group name with the list of tags under it; both are plain fields behind a getter and a
 * setter and are null until set.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class FatherTag{
	//这是分组
	private String fatherTagName;
	//这是分组下面的标签列表
	private List<SubTag> subTag;
	public String getFatherTagName() {
		return fatherTagName;
	}
	public void setFatherTagName(String fatherTagName) {
		this.fatherTagName = fatherTagName;
	}
	public List<SubTag> getSubTag() {
		return subTag;
	}
	public void setSubTag(List<SubTag> subTag) {
		this.subTag = subTag;
	}

}
