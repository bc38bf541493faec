package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;

public class BookBean implements Serializable {
}
