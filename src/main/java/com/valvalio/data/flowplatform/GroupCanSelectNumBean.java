/*
 * Holds one record as plain string properties: two identifiers, a service number, a status and
 * three time values. Each has its own getter and setter with no parsing, checking or defaults, so
 * every field stays null until its setter is called. It extends BaseBean and adds only these
 * accessors.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

public class GroupCanSelectNumBean extends BaseBean
{
    private String RelationId;
    private String AccoutId;
    private String SvcNum;
    private String Status;
    /**
     * The three time fields are raw strings, so their date format is whatever the caller stores.
     * Nothing here compares or orders them.
     */
    private String CreateTime;
    private String ActiveTime;
    private String InactiveTime;

    public String getRelationId()
    {
        return RelationId;
    }

    public void setRelationId(String relationId)
    {
        RelationId = relationId;
    }

    public String getAccoutId()
    {
        return AccoutId;
    }

    public void setAccoutId(String accoutId)
    {
        AccoutId = accoutId;
    }

    public String getSvcNum()
    {
        return SvcNum;
    }

    public void setSvcNum(String svcNum)
    {
        SvcNum = svcNum;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    public String getActiveTime()
    {
        return ActiveTime;
    }

    public void setActiveTime(String activeTime)
    {
        ActiveTime = activeTime;
    }

    public String getInactiveTime()
    {
        return InactiveTime;
    }

    public void setInactiveTime(String inactiveTime)
    {
        InactiveTime = inactiveTime;
    }

}
