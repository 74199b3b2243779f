package me.elrania.app.im.datatype;

/**
 * 搜索用户
 * @see me.elrania.app.im.datatype.DTSearchUserCmd
 * 类中参数变量的引用全名访问
 * @var private String searchKey 搜索关键字
 * @var private int searchType 搜索类型
 */
public class DTSearchUserCmd extends DTRestCallBase{
    /**
     * Both fields are private and this class has no accessors for them.
     */
    private String searchKey;
    private int searchType;

}
