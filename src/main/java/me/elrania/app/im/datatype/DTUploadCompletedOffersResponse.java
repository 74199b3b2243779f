package me.elrania.app.im.datatype;

/**
 * 接收上传所有已完成任务响应
 * @see me.elrania.app.im.datatype.DTUploadCompletedOffersResponse
 */
public class DTUploadCompletedOffersResponse extends DTRestCallBase{

}
