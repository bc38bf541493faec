package com.garnovo.parent.coursewarestudy.bean;

public class MyCommentData {
}
