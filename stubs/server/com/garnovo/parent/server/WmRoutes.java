// Part of the backend stand-in (BackendServer): the "WM" resource API's courseware, textbook, homework, score and wrong-question routes, answer uploads and the answer-sheet recognition.
package com.garnovo.parent.server;

import static com.garnovo.parent.server.BackendServer.clean;
import static com.garnovo.parent.server.BackendServer.obj;
import static com.garnovo.parent.server.BackendServer.str;
import static com.garnovo.parent.server.BackendServer.wmError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Works on the seed's "wm" data; the session's user (the ssk's id) is the parent, "uid" parameters name one of his children. */
final class WmRoutes {
    private static final Set<String> CHOICE = Set.of("1", "6", "7");
    private final BackendServer s;
    private final JsonObject wm;
    /** The class and the homework item whose answer sheets a session scans (its last getMembers). */
    private final Map<String, String[]> scans = new HashMap<>();

    private WmRoutes(BackendServer s) {
        this.s = s;
        wm = s.data().getAsJsonObject("wm");
    }

    static void add(BackendServer s) {
        new WmRoutes(s).routes();
    }

    /** An answer that is not status 0. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A route of a signed-in session: the handler gets the session's user id and answers the "data". */
    private void on(String path, BiFunction<String, Map<String, String>, JsonElement> h) {
        s.wm.put(path, p -> {
            String uid = str(s.data().getAsJsonObject("sessions"), p.getOrDefault("ssk", ""));
            if (uid.isEmpty() || uid.equals("0")) return wmError(401, "登录已失效");
            try {
                JsonElement data = h.apply(uid, p);
                return data == null ? obj("status", 0) : obj("status", 0, "data", data);
            } catch (Refused r) {
                return wmError(r.status, r.getMessage());
            }
        });
    }

    private void routes() {
        on("dsapi/resource/catalog", (u, p) -> obj("catalog", clean(wm.get("catalog"))));
        on("dsapi/resource/recommend", (u, p) -> resources(u, p, r -> !p.containsKey("tagId") || tagged(r, p.get("tagId"))));
        on("dsapi/resource/search", (u, p) -> resources(u, p, r -> str(r, "title").toLowerCase().contains(p.get("keyword").toLowerCase())));
        on("dsapi/resource/getMyResource", (u, p) -> resources(u, p, r -> "1".equals(p.get("ownType")) ? str(r, "_owner").equals(u)
                : has(mine("favorites", u), str(r, "id"))));
        on("dsapi/resource/favorite", (u, p) -> {
            JsonObject r = resource(p.get("id"));
            JsonArray fav = mine("favorites", u);
            fav.asList().removeIf(e -> e.getAsString().equals(p.get("id")));
            if ("1".equals(p.get("action"))) fav.add(r.get("id"));
            return null;
        });
        on("dsapi/resource/videoDetail", (u, p) -> detail(u, p.get("videoID")));
        on("dsapi/resource/voiceDetail", (u, p) -> detail(u, p.get("voiceID")));
        on("dsapi/resource/imageDetail", (u, p) -> detail(u, p.get("imageID")));
        on("dsapi/resource/getCourse", (u, p) -> {
            JsonArray chapters = new JsonArray();
            resource(p.get("courseId")).getAsJsonArray("_course").forEach(c -> {
                JsonArray weike = new JsonArray();
                c.getAsJsonObject().getAsJsonArray("weike").forEach(id -> weike.add(obj("id", id, "title", resource(id.getAsString()).get("title"))));
                chapters.add(obj("title", c.getAsJsonObject().get("title"), "weike", weike));
            });
            return obj("course", obj("list", chapters));
        });
        on("dsapi/resource/examDetail", (u, p) -> {
            JsonArray exercises = new JsonArray();
            resource(p.get("examID")).getAsJsonArray("_exercises").forEach(id -> exercises.add(obj("id", id, "type", exercise(id.getAsString()).get("type"))));
            return obj("exam", obj("exercises", exercises));
        });

        on("dsapi/comment/list", (u, p) -> {
            List<JsonObject> all = arr("comments").stream().filter(c -> str(c, "_content").equals(p.get("contentID")))
                    .sorted(Comparator.comparingLong((JsonObject c) -> c.get("date").getAsLong()).reversed()).collect(Collectors.toList());
            JsonArray l = new JsonArray();
            page(all, p).forEach(c -> l.add(comment(u, c)));
            return obj("total", all.size(), "list", l);
        });
        on("dsapi/comment/add", (u, p) -> {
            resource(p.get("contentID"));
            if (p.getOrDefault("message", "").isBlank()) throw new Refused(1, "评论内容不能为空");
            JsonObject c = obj("id", arr("comments").stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1, "_content", p.get("contentID"),
                    "_uid", u, "author", s.one("parents", "_wm", u).get("PARENTNAME"), "portrait", "", "message", p.get("message"), "date", System.currentTimeMillis());
            wm.getAsJsonArray("comments").add(c);
            return comment(u, c);
        });
        on("dsapi/comment/del", (u, p) -> {
            JsonObject c = find("comments", "id", p.get("commentID"));
            if (c == null || !str(c, "_uid").equals(u)) throw new Refused(1, "只能删除自己的评论");
            wm.getAsJsonArray("comments").remove(c);
            return null;
        });
        on("dsapi/system/lastTag", (u, p) -> {
            JsonArray tags = new JsonArray();
            for (int i = 0; p.containsKey("data[tag][" + i + "][value]"); i++) tags.add(p.get("data[tag][" + i + "][value]"));
            wm.getAsJsonObject("lastTags").add(u, tags);
            return null;
        });

        on("dsapi/user/getTextbookContent", (u, p) -> {
            JsonArray last = wm.getAsJsonObject("lastTags").has(u) ? wm.getAsJsonObject("lastTags").getAsJsonArray(u) : new JsonArray();
            String book = last.isEmpty() ? "" : last.get(0).getAsString(), tag = last.size() > 1 ? last.get(last.size() - 1).getAsString() : "";
            JsonArray out = new JsonArray();
            shelf(u).forEach(b -> {
                JsonObject o = clean(b);
                o.add("icon", b.get("cover"));
                o.addProperty("isselect", str(b, "id").equals(book) ? 1 : 0);
                o.getAsJsonArray("tag").forEach(t -> {
                    t.getAsJsonObject().addProperty("isselect", str(t.getAsJsonObject(), "id").equals(tag) ? 1 : 0);
                    t.getAsJsonObject().getAsJsonArray("children").forEach(c -> c.getAsJsonObject().addProperty("isselect", str(c.getAsJsonObject(), "id").equals(tag) ? 1 : 0));
                });
                out.add(o);
            });
            return obj("textbook", out);
        });
        on("dsapi/user/getTextbook", (u, p) -> {
            JsonArray l = new JsonArray();
            shelf(u).forEach(b -> l.add(obj("textbookId", b.get("id"), "title", b.get("title"), "version", b.get("version"), "textbookIcon", b.get("cover"))));
            return obj("textbook", obj("list", l), "subjSchooltypeMap", clean(wm.get("schoolTypes")));
        });
        on("dsapi/user/setTextbook", (u, p) -> {
            for (String id : p.get("textbookId").split(",")) {
                if (find("textbooks", "id", id) == null) throw new Refused(1, "教材不存在");
                if (!has(mine("shelves", u), id)) mine("shelves", u).add(find("textbooks", "id", id).get("id"));
            }
            return null;
        });
        on("dsapi/user/delTextbook", (u, p) -> {
            if (!mine("shelves", u).asList().removeIf(e -> e.getAsString().equals(p.get("textbookID")))) throw new Refused(1, "书架上没有这本教材");
            return null;
        });
        on("dsapi/system/getVersion", (u, p) -> {
            JsonArray l = new JsonArray();
            arr("versions").stream().filter(v -> arr("textbooks").stream().anyMatch(b -> str(b, "versionID").equals(str(v, "id"))
                    && str(b, "schoolTypeID").equals(p.get("schoolType")) && str(b, "subjectID").equals(p.get("subject")))).forEach(v -> l.add(clean(v)));
            return obj("version", l);
        });
        on("dsapi/system/getTextbook", (u, p) -> {
            JsonArray l = new JsonArray();
            arr("textbooks").stream().filter(b -> str(b, "schoolTypeID").equals(p.get("schoolTypeID")) && str(b, "subjectID").equals(p.get("subjectID"))
                    && str(b, "versionID").equals(p.get("versionID"))).forEach(b -> l.add(obj("id", b.get("id"), "title", b.get("title"), "version", b.get("version"), "cover", b.get("cover"))));
            return obj("textbook", l);
        });

        on("teachingV3/stuhomework/list", (u, p) -> {
            String uid = child(u, p.get("uid"));
            List<JsonObject> all = homeworks(uid);
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            all.forEach(h -> subjects.putIfAbsent(str(h, "subjectID"), obj("subjectID", h.get("subjectID"), "subject", h.get("subject"))));
            String subject = p.getOrDefault("subjectID", ""), status = p.getOrDefault("finishStatus", "0");
            List<JsonObject> l = all.stream().filter(h -> (subject.isEmpty() || subject.equals("0") || str(h, "subjectID").equals(subject))
                    && (status.equals("0") || status.equals("1") == done(uid, h))).collect(Collectors.toList());
            JsonArray out = new JsonArray();
            page(l, p).forEach(h -> out.add(obj("id", h.get("id"), "title", h.get("title"), "subject", h.get("subject"), "start", h.get("start"), "status", done(uid, h) ? 1 : 0)));
            return obj("total", l.size(), "subject", array(subjects.values()), "list", out);
        });
        on("teachingV3/stuhomework/detail", (u, p) -> {
            String uid = child(u, p.get("uid"));
            JsonObject h = homeworks(uid).stream().filter(o -> str(o, "id").equals(p.get("assignmentID"))).findFirst().orElseThrow(() -> new Refused(1, "作业不存在"));
            JsonObject d = clean(h);
            d.getAsJsonArray("items").forEach(i -> i.getAsJsonObject().addProperty("status", has(mine("finished", uid), str(i.getAsJsonObject(), "assignmentItemID")) ? 1 : 0));
            return obj("detail", d);
        });
        on("teachingV3/stuhomework/finishItem", (u, p) -> {
            String uid = child(u, p.get("uid"));
            item(p.get("assignmentItemID"));
            if (!has(mine("finished", uid), p.get("assignmentItemID"))) mine("finished", uid).add(p.get("assignmentItemID"));
            return null;
        });
        on("teachingV3/homework/getMembers", (u, p) -> {
            scans.put(u, new String[]{p.get("classID"), p.get("assignmentItemID")});
            JsonArray l = new JsonArray();
            s.data().getAsJsonArray("students").forEach(e -> {
                JsonObject st = e.getAsJsonObject();
                if (str(st, "_class").equals(p.get("classID"))) l.add(obj("uid", st.get("_wm"), "number", st.get("CODE"), "aeid",
                        arr("submissions").stream().filter(x -> str(x, "uid").equals(str(st, "_wm")) && str(x, "assignmentItemID").equals(p.get("assignmentItemID")))
                                .map(x -> str(x, "aeid")).findFirst().orElse("")));
            });
            return l;
        });
        // answer uploads (drawing, photo, voice) and the answer-sheet photos: kept, answered with their url
        s.wm.put("file/upload", p -> obj("code", 200, "msg", p.get("uploadedfile")));
        s.wm.put("/upfile.php", s.wm.get("file/upload"));
        on("card/recognizeImage", this::recognize);
        on("dsapi/sjob/getExerciseDetail", (u, p) -> {
            JsonObject e = exercise(p.get("exerciseId")), d = clean(e);
            for (int i = 0; i < d.getAsJsonArray("item").size(); i++)
                d.getAsJsonArray("item").get(i).getAsJsonObject().add("answer", e.getAsJsonArray("item").get(i).getAsJsonObject().get("_answer"));
            return d;
        });
        on("dsapi/sjob/submitExam2", this::submit);
        on("teachingV3/stat/examScoreDistribution", (u, p) -> {
            List<JsonObject> subs = classSubmissions(p.get("classID"), p.get("assignmentItemID"));
            JsonArray dist = new JsonArray();
            subs.forEach(x -> dist.add(obj("uid", x.get("uid"), "result", array(List.of(obj("type", 2, "aeid", x.get("aeid"), "score", str(x, "score"),
                    "scoreRate", String.valueOf(rate(x))))))));
            return obj("scoreAvg", String.valueOf(subs.stream().mapToDouble(x -> x.get("score").getAsDouble()).average().orElse(0)),
                    "rateAvg", String.valueOf(subs.stream().mapToDouble(WmRoutes::rate).average().orElse(0)), "distribution", dist);
        });
        on("dsapi/exam/detailTopic", (u, p) -> {
            JsonObject x = find("submissions", "aeid", p.get("aeid"));
            if (x == null) throw new Refused(1, "没有这次作答");
            child(u, str(x, "uid"));
            Map<String, JsonArray> topics = new LinkedHashMap<>();
            x.getAsJsonArray("exercises").forEach(e -> topics.computeIfAbsent(str(e.getAsJsonObject(), "type"), k -> new JsonArray())
                    .add(obj("id", e.getAsJsonObject().get("id"), "exerciseScore", str(e.getAsJsonObject(), "exerciseScore"), "score", str(e.getAsJsonObject(), "score"))));
            JsonArray l = new JsonArray();
            topics.values().forEach(t -> l.add(obj("exercises", t)));
            return obj("detail", obj("topic", l));
        });
        on("dsapi/job/teachAppraiseList", (u, p) -> {
            JsonArray situation = new JsonArray();
            classSubmissions(p.get("classID"), p.get("assignmentItemID")).forEach(x -> x.getAsJsonArray("exercises").forEach(e -> {
                if (str(e.getAsJsonObject(), "id").equals(p.get("eid"))) situation.add(obj("uid", str(x, "uid"),
                        "uname", str(s.one("students", "_wm", str(x, "uid")), "NAME"), "item", e.getAsJsonObject().get("items")));
            }));
            return obj("exercise", clean(exercise(p.get("eid"))), "situation", situation);
        });

        on("dsapi/wrong/situation", (u, p) -> {
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            wrongs(child(u, p.get("uid"))).forEach(w -> {
                JsonObject e = exercise(str(w, "exerciseID"));
                subjects.putIfAbsent(str(e, "subjectID"), obj("subjectID", str(e, "subjectID"), "subject", e.get("subject")));
            });
            return obj("situation", array(subjects.values()));
        });
        on("dsapi/wrong/list", (u, p) -> {
            long begin = Long.parseLong(p.getOrDefault("begin", "0")), end = Long.parseLong(p.getOrDefault("end", "" + Long.MAX_VALUE));
            List<JsonObject> l = wrongs(child(u, p.get("uid"))).stream().filter(w -> str(exercise(str(w, "exerciseID")), "subjectID").equals(p.get("subjectID"))
                    && (w.get("reviewed").getAsInt() == 1) == "2".equals(p.get("reviewed")) && w.get("date").getAsLong() >= begin && w.get("date").getAsLong() <= end)
                    .collect(Collectors.toList());
            JsonArray out = new JsonArray();
            page(l, p).forEach(w -> {
                JsonObject e = exercise(str(w, "exerciseID"));
                out.add(obj("wrongID", w.get("wrongID"), "text", e.get("text"), "subjectID", str(e, "subjectID"), "subjectName", e.get("subject"), "date", w.get("date")));
            });
            return obj("list", out);
        });
        on("dsapi/wrong/detail", (u, p) -> {
            JsonObject w = wrong(u, p.get("wrongID")), e = exercise(str(w, "exerciseID")), x = find("submissions", "aeid", str(w, "aeid"));
            List<JsonObject> same = wrongs(str(w, "uid")).stream().filter(o -> str(exercise(str(o, "exerciseID")), "subjectID").equals(str(e, "subjectID"))).collect(Collectors.toList());
            int next = same.indexOf(w) + 1;
            JsonArray options = new JsonArray(), items = new JsonArray();
            wm.getAsJsonArray("wrongTypes").forEach(t -> options.add(obj("id", t.getAsJsonObject().get("id"), "text", t.getAsJsonObject().get("text"),
                    "checked", has(w.getAsJsonArray("types"), str(t.getAsJsonObject(), "id")) ? 1 : 0)));
            x.getAsJsonArray("exercises").forEach(xe -> {
                if (str(xe.getAsJsonObject(), "id").equals(str(e, "id"))) xe.getAsJsonObject().getAsJsonArray("items").forEach(i -> {
                    JsonObject a = i.getAsJsonObject();
                    JsonArray picked = new JsonArray();
                    if (!str(a, "optionID").isEmpty()) for (String o : str(a, "optionID").split(",")) picked.add(o);
                    items.add(obj("aexid", a.get("aexid"), "question", array(List.of(obj("myAnswer", CHOICE.contains(str(a, "type")) ? picked : a.get("answer"),
                            "options", options(e, str(a, "exerciseItemID")))))));
                });
            });
            return obj("wrongID", w.get("wrongID"), "nextWrongID", next < same.size() ? str(same.get(next), "wrongID") : "", "reviewed", w.get("reviewed"),
                    "analysis", obj("note", w.get("note"), "options", options), "detail", obj("id", e.get("id"), "item", items));
        });
        on("dsapi/wrong/review", (u, p) -> {
            JsonObject w = wrong(u, p.get("wrongID"));
            JsonArray types = new JsonArray();
            for (String t : p.getOrDefault("typeID", "").split(",")) if (!t.isEmpty()) types.add(Integer.parseInt(t));
            w.add("types", types);
            w.addProperty("note", p.getOrDefault("note", ""));
            w.addProperty("reviewed", 1);
            return null;
        });
        on("dsapi/wrong/analysis", (u, p) -> {
            JsonObject type = new JsonObject(), analysis = new JsonObject();
            wm.getAsJsonArray("wrongTypes").forEach(t -> type.add(str(t.getAsJsonObject(), "id"), t.getAsJsonObject().get("text")));
            wrongs(child(u, p.get("uid"))).stream().filter(w -> str(exercise(str(w, "exerciseID")), "subjectID").equals(p.get("subjectID")))
                    .forEach(w -> w.getAsJsonArray("types").forEach(t -> analysis.addProperty(t.getAsString(),
                            analysis.has(t.getAsString()) ? analysis.get(t.getAsString()).getAsInt() + 1 : 1)));
            return obj("type", type, "analysis", analysis);
        });
    }

    /** Grades the chosen options of a test paper against the key, stores the answer sheet, the finished item and the wrong questions. */
    private JsonElement submit(String u, Map<String, String> p) {
        String uid = child(u, p.get("data[uid]")), itemId = p.get("data[assignmentItemID]");
        item(itemId);
        String aeid = String.valueOf(arr("submissions").stream().mapToInt(x -> x.get("aeid").getAsInt()).max().orElse(0) + 1);
        JsonArray exercises = new JsonArray();
        int score = 0, total = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; p.containsKey("data[exam][exercises][" + i + "][exerciseID]"); i++) {
            String pre = "data[exam][exercises][" + i + "]";
            JsonObject e = exercise(p.get(pre + "[exerciseID]"));
            JsonArray items = new JsonArray();
            int got = 0;
            boolean wrong = false;
            for (JsonElement de : e.getAsJsonArray("item")) {
                JsonObject d = de.getAsJsonObject();
                String ip = null;
                for (int j = 0; p.containsKey(pre + "[items][" + j + "][exerciseItemID]"); j++)
                    if (p.get(pre + "[items][" + j + "][exerciseItemID]").equals(str(d, "exerciseItemID"))) ip = pre + "[items][" + j + "]";
                Set<String> picked = new HashSet<>();
                for (int k = 0; ip != null && p.containsKey(ip + "[option][" + k + "]"); k++) picked.add(p.get(ip + "[option][" + k + "]"));
                boolean choice = d.has("_answer"), right = choice && picked.equals(d.getAsJsonArray("_answer").asList().stream().map(JsonElement::getAsString).collect(Collectors.toSet()));
                wrong |= choice && !right;
                got += right ? d.get("score").getAsInt() : 0;
                items.add(obj("exerciseItemID", d.get("exerciseItemID"), "aexid", aeid + "-" + str(d, "exerciseItemID"), "type", d.get("type"),
                        "optionID", String.join(",", picked), "answer", ip == null ? "" : p.getOrDefault(ip + "[answers][0][answer]", ""),
                        "itemScore", str(d, "score"), "score", choice ? String.valueOf(right ? d.get("score").getAsInt() : 0) : "", "tscore", ""));
            }
            exercises.add(obj("id", e.get("id"), "type", e.get("type"), "exerciseScore", str(e, "score"), "score", String.valueOf(got), "items", items));
            score += got;
            total += e.get("score").getAsInt();
            if (wrong) wm.getAsJsonArray("wrongs").add(obj("wrongID", arr("wrongs").stream().mapToInt(w -> w.get("wrongID").getAsInt()).max().orElse(0) + 1,
                    "uid", uid, "aeid", aeid, "exerciseID", e.get("id"), "date", now, "reviewed", 0, "note", "", "types", new JsonArray()));
        }
        wm.getAsJsonArray("submissions").asList().removeIf(x -> str(x.getAsJsonObject(), "uid").equals(uid) && str(x.getAsJsonObject(), "assignmentItemID").equals(itemId));
        wm.getAsJsonArray("submissions").add(obj("aeid", aeid, "uid", uid, "assignmentItemID", itemId, "examID", p.get("data[exam][examID]"),
                "submit", now, "score", score, "total", total, "exercises", exercises));
        if (!has(mine("finished", uid), itemId)) mine("finished", uid).add(itemId);
        return obj("aeid", aeid);
    }

    /*
     * Stand-in for the answer-sheet recognition, a service that can't be had here: it reads no marks off the photo. A kept,
     * non-empty sheet is taken for the session's child in the scanned class, on the exam of the scanned homework item, with
     * every question unanswered; a sheet that is not kept or is empty, or a session that scans no class of its children, is
     * not recognised: an HTTP error, as the service answers.
     */
    private JsonElement recognize(String u, Map<String, String> p) {
        String path = p.getOrDefault("path", "");
        String[] scan = scans.getOrDefault(u, new String[2]);
        byte[] sheet = s.uploads.get(path.substring(path.lastIndexOf('/') + 1));
        JsonObject child = s.children(s.one("parents", "_wm", u)).stream().filter(c -> str(c, "_class").equals(scan[0])).findFirst().orElse(null);
        if (sheet == null || sheet.length == 0 || child == null) throw new BackendServer.HttpError(422, "无法识别答题卡");
        JsonObject it = item(scan[1]);
        JsonArray exercises = new JsonArray();
        resource(str(it, "examID")).getAsJsonArray("_exercises").forEach(id -> {
            JsonObject e = exercise(id.getAsString());
            JsonArray items = new JsonArray();
            e.getAsJsonArray("item").forEach(i -> items.add(obj("exerciseItemID", i.getAsJsonObject().get("exerciseItemID"), "type", i.getAsJsonObject().get("type"), "option", new JsonArray())));
            exercises.add(obj("exerciseID", e.get("id"), "type", e.get("type"), "items", items));
        });
        return obj("status", 0, "studentID", child.get("CODE"), "cardPath", path, "cardInfo", obj("eid", str(it, "examID"), "examTitle", it.get("title")),
                "exam", obj("examID", str(it, "examID"), "exercises", exercises));
    }

    /** The resources of the channel "type" (a channel may hold several resource types) that the filter keeps, paged by start and len. */
    private JsonObject resources(String u, Map<String, String> p, Predicate<JsonObject> keep) {
        JsonObject channel = find("catalog", "type", p.get("type"));
        JsonArray types = channel != null && channel.has("_types") ? channel.getAsJsonArray("_types") : new JsonArray();
        if (types.isEmpty()) types.add(p.get("type"));
        JsonArray l = new JsonArray();
        page(arr("resources").stream().filter(r -> has(types, str(r, "type")) && keep.test(r)).collect(Collectors.toList()), p).forEach(r -> l.add(view(u, r)));
        return obj("list", l);
    }

    private JsonObject view(String u, JsonObject r) {
        JsonObject o = clean(r);
        o.addProperty("isFavorite", has(mine("favorites", u), str(r, "id")) ? 1 : 0);
        return o;
    }

    /** A resource's preview, counted as one more play; its tags are the titles of the chapters it belongs to. */
    private JsonObject detail(String u, String id) {
        JsonObject r = resource(id), d = view(u, r);
        r.addProperty("playNum", r.get("playNum").getAsInt() + 1);
        JsonArray tags = new JsonArray();
        tags().stream().filter(t -> has(r.getAsJsonArray("_tags"), str(t, "id"))).forEach(t -> tags.add(obj("title", t.get("title"))));
        d.add("tags", tags);
        return obj("detail", d);
    }

    /** Whether the resource is in the chapter, or in one of its sections. */
    private boolean tagged(JsonObject r, String tagId) {
        Set<String> ids = new HashSet<>(Set.of(tagId));
        tags().stream().filter(t -> str(t, "id").equals(tagId) && t.has("children"))
                .forEach(t -> t.getAsJsonArray("children").forEach(c -> ids.add(str(c.getAsJsonObject(), "id"))));
        return r.getAsJsonArray("_tags").asList().stream().anyMatch(t -> ids.contains(t.getAsString()));
    }

    /** Every chapter and section of every textbook. */
    private List<JsonObject> tags() {
        List<JsonObject> l = new ArrayList<>();
        arr("textbooks").forEach(b -> b.getAsJsonArray("tag").forEach(t -> {
            l.add(t.getAsJsonObject());
            t.getAsJsonObject().getAsJsonArray("children").forEach(c -> l.add(c.getAsJsonObject()));
        }));
        return l;
    }

    private JsonObject comment(String u, JsonObject c) {
        JsonObject o = clean(c);
        o.addProperty("self", str(c, "_uid").equals(u) ? 1 : 0);
        return o;
    }

    private List<JsonObject> shelf(String u) {
        return mine("shelves", u).asList().stream().map(id -> find("textbooks", "id", id.getAsString())).collect(Collectors.toList());
    }

    /** The id of the session parent's child "uid"; anyone else's is refused. */
    private String child(String u, String uid) {
        if (s.children(s.one("parents", "_wm", u)).stream().noneMatch(c -> str(c, "_wm").equals(uid))) throw new Refused(403, "无权查看");
        return uid;
    }

    /** The homework of the child's class, newest first. */
    private List<JsonObject> homeworks(String uid) {
        String cls = str(s.one("students", "_wm", uid), "_class");
        return arr("homeworks").stream().filter(h -> str(h, "_class").equals(cls))
                .sorted(Comparator.comparingLong((JsonObject h) -> h.get("start").getAsLong()).reversed()).collect(Collectors.toList());
    }

    private boolean done(String uid, JsonObject h) {
        return h.getAsJsonArray("items").asList().stream().allMatch(i -> has(mine("finished", uid), str(i.getAsJsonObject(), "assignmentItemID")));
    }

    private JsonObject item(String id) {
        return arr("homeworks").stream().flatMap(h -> h.getAsJsonArray("items").asList().stream()).map(JsonElement::getAsJsonObject)
                .filter(i -> str(i, "assignmentItemID").equals(id)).findFirst().orElseThrow(() -> new Refused(1, "作业项不存在"));
    }

    private List<JsonObject> classSubmissions(String classId, String itemId) {
        return arr("submissions").stream().filter(x -> str(x, "assignmentItemID").equals(itemId)
                && str(s.one("students", "_wm", str(x, "uid")), "_class").equals(classId)).collect(Collectors.toList());
    }

    private static double rate(JsonObject x) {
        return Math.round(x.get("score").getAsDouble() * 1000 / x.get("total").getAsDouble()) / 10.0;
    }

    /** The child's wrong questions, newest first. */
    private List<JsonObject> wrongs(String uid) {
        return arr("wrongs").stream().filter(w -> str(w, "uid").equals(uid))
                .sorted(Comparator.comparingLong((JsonObject w) -> w.get("date").getAsLong()).reversed()).collect(Collectors.toList());
    }

    private JsonObject wrong(String u, String id) {
        JsonObject w = find("wrongs", "wrongID", id);
        if (w == null) throw new Refused(1, "错题不存在");
        child(u, str(w, "uid"));
        return w;
    }

    private static JsonArray options(JsonObject exercise, String itemId) {
        for (JsonElement i : exercise.getAsJsonArray("item"))
            if (str(i.getAsJsonObject(), "exerciseItemID").equals(itemId)) return i.getAsJsonObject().getAsJsonArray("question").get(0).getAsJsonObject().getAsJsonArray("options");
        return new JsonArray();
    }

    private JsonObject resource(String id) {
        JsonObject r = find("resources", "id", id);
        if (r == null) throw new Refused(1, "资源不存在");
        return r;
    }

    private JsonObject exercise(String id) {
        JsonObject e = find("exercises", "id", id);
        if (e == null) throw new Refused(1, "试题不存在");
        return e;
    }

    /** The user's own list of "key" (favorites, shelves, finished items). */
    private JsonArray mine(String key, String u) {
        JsonObject o = wm.getAsJsonObject(key);
        if (!o.has(u)) o.add(u, new JsonArray());
        return o.getAsJsonArray(u);
    }

    private static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static boolean has(JsonArray a, String value) {
        return a.asList().stream().anyMatch(e -> e.getAsString().equals(value));
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int from = Math.min(Integer.parseInt(p.getOrDefault("start", "0")), l.size());
        return l.subList(from, Math.min(from + Integer.parseInt(p.getOrDefault("len", "10")), l.size()));
    }

    private List<JsonObject> arr(String key) {
        return wm.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private JsonObject find(String key, String field, String value) {
        return arr(key).stream().filter(o -> str(o, field).equals(value)).findFirst().orElse(null);
    }
}
