package com.obletia.digestionpatient.bean;

/**
 * 知识库栏目接口 knowledge/types 返回的列表项结构。
 */
public class KnowledgeTypeBean { }
