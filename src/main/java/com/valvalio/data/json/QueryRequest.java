/*
 * Holds query, paging and sort parameters as package-private strings with no accessors.
 */
package com.valvalio.data.json;

public class QueryRequest {
	String where;
	String row;
	String pageable;
	String pageNo;
	String pageSize;
	String sort;
	String sortType;
}
