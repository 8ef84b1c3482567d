/*
 * Keeps an in-memory list of per-app download records and stores it as an XML file.
 * readAppDownloadCashData parses a file into the list, the get and set methods query or merge
 * entries by app id, and writeAppDownloadCashData rewrites the file from the whole list. The
 * single instance from getInstance owns the list, so all callers see the same entries. The tag
 * names in the parser and the serializer must stay identical for a saved file to load back.
 */
package com.downloader.update;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XXXmlUpdateService {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static XXXmlUpdateService instance;
	private List<XXUpdateAppCashData> appCashDatas = null;
	
	private XXXmlUpdateService(){
		appCashDatas = new ArrayList<XXUpdateAppCashData>();
	}
	
	public static XXXmlUpdateService getInstance(){
		if(instance == null){
			instance = new XXXmlUpdateService();
		}
		return instance;
	}
	
	/**
	 * 读取app更新的数据
	 * @param path
	 */
	public void readAppDownloadCashData(String path){
		
		// Any error, such as a missing file on first run, is printed and swallowed, and the list
		// stays as it was.
		try (InputStream inputStream = new FileInputStream(path)) {
			parseAppCashes(inputStream);
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 写入app更新的数据
	 */
    public void writeAppDownloadCashData(String path){
		
		// Opening the stream truncates the file, and the whole list is then written back in one
		// pass.
		try (FileOutputStream outputStream = new FileOutputStream(path)) {
			saveAppCashes(outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    /**
     * Returns the stored object itself, so changes made to it show up in the next write. Returns
     * null when no entry has this id.
     */
    public XXUpdateAppCashData getAppCashData(String appId){
    	
    	for (int i = 0;i < appCashDatas.size();i++) {
    		if(appCashDatas.get(i).getAppId().equals(appId)){
    			return appCashDatas.get(i);
    		}
		}
    	return null;
    }
    
    /**
     * An entry with the same id has its other four fields overwritten in place through the
     * setters, so empty values become "0". Otherwise the passed object itself is appended, and
     * later changes to it reach the list.
     */
    public void setAppCashData(XXUpdateAppCashData appCashData){
    	
    	for (int i = 0;i < appCashDatas.size();i++) {
    		if(appCashDatas.get(i).getAppId().equals(appCashData.getAppId())){
    			appCashDatas.get(i).setAppVersion(appCashData.getAppVersion());
    			appCashDatas.get(i).setCashData(appCashData.getCashData());
    			appCashDatas.get(i).setFileSize(appCashData.getFileSize());
    			appCashDatas.get(i).setIsDownlaod(appCashData.getIsDownlaod());
    			return;
    		}
		}
    	appCashDatas.add(appCashData);
    }
    
    /**
     * 返回下载数据
     * @param appId
     * @return
     */
    public String getDownLoadCashData(String appId){
    	
    	for (int i = 0;i < appCashDatas.size();i++) {
    		if(appCashDatas.get(i).getAppId().equals(appId)){
    			return appCashDatas.get(i).getCashData();
    		}
		}
    	return "0";
    }
    
    /**
     * @param inputStream 用于解析XML文件的输入流
     * @throws Exception异常
     */
    private void parseAppCashes(InputStream inputStream) throws Exception{
        XXUpdateAppCashData appCashData = null;
        boolean isHave = false;
        XmlPullParser parser = Xml.newPullParser();//通过系统提供的Xml类的newPullParser()方法来获取XmlPullParser的实例
        parser.setInput(inputStream,"UTF-8");//设置需要解析的xml文件作为输入流，同时指定其编码格式为utf-8
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // The first attribute of the app tag is taken as the id, whatever its name;
                    // saveAppCashes writes "id" as the only attribute.
                    if("app".equals(parser.getName())){//获得其属性字段,这里比较笨，用了属性的索引0。也可在遍历getAttributeCount()属性以遍历属性
                    	appCashData = new XXUpdateAppCashData();
                    	appCashData.setAppId(parser.getAttributeValue(0));
                    }
                    // These child tags are expected inside an app element, since appCashData is
                    // only set after an app start tag.
                    if("version".equals(parser.getName())){
                        // nextText leaves the parser on the child's end tag, which the END_TAG
                        // case passes over because it only handles "app".
                        appCashData.setAppVersion(parser.nextText());//调用parser.nextText()能得到其标签包含的文本内容
                    }
                    if("cashData".equals(parser.getName())){
                        appCashData.setCashData(parser.nextText());
                    }
                    if("isDownLoad".equals(parser.getName())){
                        appCashData.setIsDownlaod(parser.nextText());
                    }
                    if("fileSize".equals(parser.getName())){
                        appCashData.setFileSize(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry whose id is already in the list is dropped. Records put in memory
                    // before reading therefore win over the file, and only the first of any
                    // duplicate ids in the file is kept.
                    if("app".equals(parser.getName())){
                    	for(int i = 0;i < appCashDatas.size();i++){
                    		if(appCashDatas.get(i).getAppId().equals(appCashData.getAppId()) ){
                    			isHave = true;
                    			break;
                    		}
                    	}
                    	if(!isHave){
                    		appCashDatas.add(appCashData);
                    	}
                        appCashData = null;
                        isHave = false;
                    }
                    break;
                default:
                	break;
            }
            
            eventType = parser.next();
        }
    }
    
    private void saveAppCashes(OutputStream outputStream) throws Exception{
    	
        XmlSerializer serializer = Xml.newSerializer();//由android.util.Xml创建一个XmlSerializer实例
        // This is the same encoding the parser sets when reading the file back.
        serializer.setOutput(outputStream, "UTF-8");//设置输出流 并且指定编码方式

        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "Apps");//设置Apps为文档的根元素
        for (XXUpdateAppCashData appCashData : appCashDatas) {
            //每个应用生成一个app节点
            serializer.startTag(null, "app");
            // The id is the first and only attribute, matching the index 0 read in parseAppCashes.
            serializer.attribute(null, "id", appCashData.getAppId());
            serializer.startTag(null, "version");//生成version节点
            serializer.text(appCashData.getAppVersion());
            serializer.endTag(null, "version");
            serializer.startTag(null, "cashData");//生成cashData节点
            serializer.text(appCashData.getCashData());
            serializer.endTag(null, "cashData");
            serializer.startTag(null, "isDownLoad");//生成isDownLoad节点
            serializer.text(appCashData.getIsDownlaod());
            serializer.endTag(null, "isDownLoad");
            serializer.startTag(null, "fileSize");//生成fileSize节点
            serializer.text(appCashData.getFileSize());
            serializer.endTag(null, "fileSize");
            serializer.endTag(null, "app");
        }
        serializer.endTag(null, "Apps");
        serializer.endDocument();
        // Flushing pushes any buffered serializer output out before the stream is closed.
        outputStream.flush();
        outputStream.close();
    }
}
