/*
 * Builds the form fields for submitting a scanned answer sheet. The exam answers are turned into a
 * Gson tree, and putJson flattens it recursively into bracketed keys. Fixed fields for the exam,
 * task, student, card image, scene and app are then added. The method returns null when no exam
 * was recognized.
 */
package com.garnovo.parent.utils;

import com.garnovo.parent.operation_module.bean.SubmitExamDataRrata;
import com.garnovo.parent.operation_module.bean.SubmitExamDataTarrtion;
import com.garnovo.parent.utils.http.HttpWMpARENTUrl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描答题卡后提交成绩（/index.php?r=dsapi/sjob/submitExam2）的表单参数
 */
public class ScanExamUtils {

	/**
	 * 把识别出的试卷作答（data[exam][...]）和学生、任务信息拼成表单参数，没有识别出试卷时返回 null
	 */
	public static Map<String, String> getUploadExamParameters(SubmitExamDataTarrtion rata, String uid, String assignmentItemID, String aeid) {
		SubmitExamDataRrata data = rata.getData();
		if (data.getExam() == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The answers are flattened first, so the explicit data[exam][examID] and
		// data[exam][submit] below overwrite any fields of the same name taken from them.
		putJson(map, "data[exam]", new Gson().toJsonTree(data.getExam()));
		map.put("data[exam][examID]", data.getCardInfo().getEid());// 试卷id
		// Submit time as milliseconds since the epoch, sent as text.
		map.put("data[exam][submit]", "" + System.currentTimeMillis());
		map.put("data[assignmentItemID]", assignmentItemID);// 任务id
		map.put("data[uid]", uid);// 学生的id
		map.put("data[aeid]", aeid);
		map.put("data[cardPath]", data.getCardPath());// 答题卡图片
		map.put("data[sceneID]", "2");// 扫描答题卡
		map.put("data[save]", "1");
		map.put("data[app]", HttpWMpARENTUrl.APP_KRY);
		return map;
	}

	/**
	 * json 展开成 key[a][0][b]=value 形式的表单参数
	 */
	private static void putJson(Map<String, String> map, String key, JsonElement json) {
		// With {"a":[{"b":1}]} under key k, the result is k[a][0][b]=1. JSON nulls give no entry,
		// and empty objects or arrays add nothing.
		if (json.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
				putJson(map, key + "[" + e.getKey() + "]", e.getValue());
			}
		} else if (json.isJsonArray()) {
			for (int i = 0; i < json.getAsJsonArray().size(); i++) {
				putJson(map, key + "[" + i + "]", json.getAsJsonArray().get(i));
			}
		} else if (!json.isJsonNull()) {
			// getAsString gives a primitive's text form, so true becomes "true" and 1 becomes "1".
			map.put(key, json.getAsString());
		}
	}
}
