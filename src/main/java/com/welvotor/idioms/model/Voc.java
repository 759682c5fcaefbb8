/*
 * Mutable holder for one vocabulary entry, filled and read through plain getters and setters that
 * store values without any checks.
 */
package com.welvotor.idioms.model;

public class Voc {
	private String id; // 单词的id
	private String word; // 单词的内容
	private String mean; // 单词的含义
	private String example; // 单词的例句
	/**
	 * Defaults to 0 until setLike is called, and any int is accepted.
	 */
	private int like; // 喜欢程度
	private String note; // 单词的备注
	/**
	 * Starts as an empty string, so getUpdated returns "" rather than null until setUpdated runs,
	 * while the other String fields start null.
	 */
	private String updated = ""; // 单词的更新时间
	private int is_pro; // 是否为 pro 内容

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getMean() {
		return mean;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getExample() {
		return example;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getLike() {
		return like;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getUpdated() {
		return updated;
	}

	/**
	 * Stores the value as given, and nothing limits it to 0 or 1.
	 */
	public void setIs_pro(int is_pro) {
		this.is_pro = is_pro;
	}

	public int getIs_pro() {
		return is_pro;
	}

}
