/*
 * Pairs a function name with one WebActionParamBean, with no checks on either. toString prints
 * paramsDic through its own toString, which prints null when paramsDic is unset.
 */
package zalvidex.bean;

public class WebActionBean {
    /**
     * Stays null until setFunctionName runs.
     */
    private String functionName;
    private WebActionParamBean paramsDic;

    public String getFunctionName() {
        return functionName;
    }

    public WebActionParamBean getParamsDic() {
        return paramsDic;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setParamsDic(WebActionParamBean paramsDic) {
        this.paramsDic = paramsDic;
    }

    @Override
    public String toString() {
        return "WebActionBean{" +
                "functionName='" + functionName + '\'' +
                ", paramsDic=" + paramsDic +
                '}';
    }
}
