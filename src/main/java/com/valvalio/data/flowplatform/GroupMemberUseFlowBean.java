/*
 * Holds a resource number and an update time as two string properties of a BaseBean subclass.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class GroupMemberUseFlowBean extends BaseBean
{
    /**
     * Both fields start empty, so getters return "" rather than null unless null is set.
     */
    private String ResNum = "";

    private String UpdateTime = "";

    public String getResNum()
    {
        return ResNum;
    }

    public void setResNum(String resNum)
    {
        ResNum = resNum;
    }

    public String getUpdateTime()
    {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        UpdateTime = updateTime;
    }

}
