package com.gallavik.xmzf.entity;

/**
 * 取证文件（照片、录音）：本地 file 表的一行
 */
public class FileData {
	private String fileName;
	private String fileType;
	private String ifUpload;
	private String caseNum;
	private String time;
	private int position;
	private String filePath;

	public FileData() {
	}

	/** 修改上传状态用 */
	public FileData(String fileName, String ifUpload) {
		this.fileName = fileName;
		this.ifUpload = ifUpload;
	}

	public FileData(String fileName, String fileType, String caseNum,
			String ifUpload, String time, String filePath) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.caseNum = caseNum;
		this.ifUpload = ifUpload;
		this.time = time;
		this.filePath = filePath;
	}

	/** position：在待上传列表中的位置 */
	public FileData(String fileName, String fileType, String caseNum,
			String ifUpload, String time, int position, String filePath) {
		this(fileName, fileType, caseNum, ifUpload, time, filePath);
		this.position = position;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getIfUpload() {
		return ifUpload;
	}

	public void setIfUpload(String ifUpload) {
		this.ifUpload = ifUpload;
	}

	public String getCaseNum() {
		return caseNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPosition() {
		return position;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
