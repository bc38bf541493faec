// Part of the backend stand-in (BackendServer): the parent API's homework, notice, score, review, leave, message, feedback, account, child and class-member routes.
package com.garnovo.parent.server;

import static com.garnovo.parent.server.BackendServer.answer;
import static com.garnovo.parent.server.BackendServer.clean;
import static com.garnovo.parent.server.BackendServer.cleanList;
import static com.garnovo.parent.server.BackendServer.fileOrder;
import static com.garnovo.parent.server.BackendServer.member;
import static com.garnovo.parent.server.BackendServer.now;
import static com.garnovo.parent.server.BackendServer.obj;
import static com.garnovo.parent.server.BackendServer.page;
import static com.garnovo.parent.server.BackendServer.paged;
import static com.garnovo.parent.server.BackendServer.sorted;
import static com.garnovo.parent.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A student's homework state is in "homeworkOf" (ids read and deleted) and his answers in "homeworkAnswers", the parents' e-mail, sex and relations in "parentInfo". */
final class SchoolRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final BackendServer s;
    private final JsonObject db;

    private SchoolRoutes(BackendServer s) {
        this.s = s;
        db = s.data();
    }

    static void add(BackendServer s) {
        new SchoolRoutes(s).routes();
    }

    private void routes() {
        Map<String, Function<Map<String, String>, JsonObject>> api = s.api;

        // 作业: "最近发布" is what came within 30 days of the class's newest homework; only read homework can be deleted
        api.put("GetRecentHomeWork", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null || !str(st, "_class").equals(p.get("ClassID"))) return answer(401, "学生不在该班级", null);
            List<JsonObject> all = homework(st, false);
            String from = all.isEmpty() ? "" : LocalDateTime.parse(str(all.get(0), "PUBLISHTIME"), TIME).minusDays(30).format(TIME);
            List<JsonObject> l = homework(st, true).stream().filter(h -> str(h, "PUBLISHTIME").compareTo(from) >= 0).collect(Collectors.toList());
            return answer(200, l.isEmpty() ? "暂无作业" : "成功", cleanList(l));
        });
        api.put("GetHomeWorkByHistiryTime", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null || !str(st, "_class").equals(p.get("ClassID"))) return answer(401, "学生不在该班级", null);
            String month = String.format("%s-%02d", p.get("Year"), Integer.parseInt(p.get("Month")));
            List<JsonObject> l = homework(st, true).stream().filter(h -> str(h, "PUBLISHTIME").startsWith(month)).collect(Collectors.toList());
            return answer(200, l.isEmpty() ? "该月没有作业" : "成功", cleanList(l));
        });
        api.put("GetAllHomeworkList", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            List<JsonObject> all = homework(st, true);
            JsonArray out = new JsonArray();
            page(all, p).forEach(h -> out.add(obj("HOMEWORKID", h.get("HOMEWORKID"), "SUBJECTID", h.get("SUBJECTID"), "SUBJECTNAME", h.get("SUBJECTNAME"), "TITLE", h.get("TITLE"),
                    "CURRENTTIME", h.get("PUBLISHTIME"), "ISREAD", answerOf(p.get("UserID"), str(h, "HOMEWORKID")) != null ? 2 : h.get("ISREAD").getAsInt())));
            return paged(out, all.size(), p);
        });
        // the detail, with the student's answer ("answer") once he submitted one
        Function<Map<String, String>, JsonObject> content = p -> {
            JsonObject st = s.student(p.get("UserID")), h = homework(st, p.get("HomeworkID"));
            if (h == null) return answer(401, "作业不存在或已被删除", null);
            JsonObject c = classOf(st), teacher = list(c.getAsJsonArray("teachers")).stream()
                    .filter(t -> str(t, "SUBJECT").equals(str(h, "SUBJECTNAME"))).findFirst().orElse(c.getAsJsonArray("teachers").get(0).getAsJsonObject());
            return answer(200, "成功", obj("HOMEWORKID", h.get("HOMEWORKID"), "ISREAD", h.get("ISREAD"), "SHOWTIMEING", h.get("SHOWTIMEING"),
                    "SUBJECTID", h.get("SUBJECTID"), "SUBJECTNAME", h.get("SUBJECTNAME"), "HOMEWORKCONTENT", h.get("CONTENT"), "PUBLISHTIME", h.get("PUBLISHTIME"),
                    "LATEFINISHTIME", str(db.getAsJsonObject("homeworkDue"), str(h, "HOMEWORKID")), "USERNAME", teacher.get("NAME"),
                    "MEDIA", h.has("MEDIA") ? h.get("MEDIA") : new JsonArray(), "answer", answerOf(p.get("UserID"), p.get("HomeworkID"))));
        };
        api.put("GetContentByHomeworkIDWithStudent", content);
        api.put("GetContentByHomeworkID", content);
        // 作答: text and/or files (base64 "FileData"; an image shows as MEDIATYPE 0, a recording as 1), once per homework
        api.put("SubmitHomework", p -> {
            JsonObject st = s.student(p.get("UserID")), h = homework(st, p.get("HomeworkID"));
            if (h == null) return answer(401, "作业不存在或已被删除", null);
            if (answerOf(p.get("UserID"), p.get("HomeworkID")) != null) return answer(405, "该作业已经提交过了", null);
            int id = s.nextId("homeworkAnswers", "HOMEWORKANSWERID");
            JsonArray media = new JsonArray();
            for (JsonObject f : list(JsonParser.parseString(p.getOrDefault("Media", "[]")).getAsJsonArray())) {
                if (!isFile(str(f, "FileData"))) return answer(403, "上传的文件有误", null);
                boolean image = str(f, "FileType").startsWith("image/");
                String url = s.keep(image ? "answer.png" : "answer.mp4", Base64.getMimeDecoder().decode(str(f, "FileData")));
                media.add(obj("MEDIATYPE", image ? 0 : 1, "MEDIAURL", url, "BIGMEDIAURL", url, "SMALLMEDIAURL", url));
            }
            if (p.getOrDefault("AnswerContent", "").isBlank() && media.isEmpty()) return answer(402, "请输入作答内容", null);
            db.getAsJsonArray("homeworkAnswers").add(obj("HOMEWORKANSWERID", id, "FK_HOMEWORKID", h.get("HOMEWORKID"), "FK_USERID", st.get("FK_USERID"),
                    "USERNAME", st.get("NAME"), "USERPHOTOURL", st.get("PHOTOURL"), "ANSWERCONTENT", p.getOrDefault("AnswerContent", ""),
                    "ANSWERCOMPLETEDTIME", now(), "MEDIA", media));
            // no points rule is for homework: "other" says so (ISFULL 2), and the app's tip then closes the screen
            JsonObject a = answer(200, "提交成功", null);
            a.add("other", obj("ADDINTEGRATION", 0, "ISFULL", 2));
            return a;
        });
        api.put("DeleteHomework", p -> {
            if (s.student(p.get("UserID")) == null) return answer(401, "学生不存在", null);
            if (!in(homeworkOf(p.get("UserID"), "read"), p.get("HomeworkID"))) return answer(402, "您还未查看此作业，无法删除", null);
            homeworkOf(p.get("UserID"), "deleted").add(Integer.parseInt(p.get("HomeworkID")));
            return answer(200, "删除作业成功！", null);
        });
        // what the app reports as read: 0 作业, 1 通知, 3 成绩, 10 点评 (the home page's messages are marked by the first handler)
        Function<Map<String, String>, JsonObject> isRead = api.get("IsReadReport");
        api.put("IsReadReport", p -> {
            String user = p.get("UserID"), id = p.get("ID");
            switch (p.get("AppCode")) {
                case "0":
                    if (!in(homeworkOf(user, "read"), id)) homeworkOf(user, "read").add(Integer.parseInt(id));
                    break;
                case "1":
                case "3":
                    JsonObject o = s.one(p.get("AppCode").equals("1") ? "notices" : "exams", p.get("AppCode").equals("1") ? "NOTICEID" : "QUESTIONID", id);
                    if (o != null && !in(o.getAsJsonArray("_readBy"), user)) o.getAsJsonArray("_readBy").add(Integer.parseInt(user));
                    break;
                case "10":
                    s.list("reviews").stream().filter(r -> str(r, "_user").equals(user) && str(r, "REVIEWSTUDENTID").equals(id)).forEach(r -> r.addProperty("ISREAD", 1));
                    break;
                default:
            }
            return isRead.apply(p);
        });

        // 通知: the notices of the student's class, read by the students in "_readBy"
        api.put("GetReceivedNotice", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            List<JsonObject> all = sorted(s.list("notices").stream().filter(n -> in(n.getAsJsonArray("_classes"), str(st, "_class"))), "PUBLISHTIME");
            JsonArray out = new JsonArray();
            page(all, p).forEach(n -> out.add(notice(n, p.get("UserID"))));
            return paged(out, all.size(), p);
        });
        api.put("GetNoticeContent", p -> {
            JsonObject n = s.one("notices", "NOTICEID", p.get("NoticeID")), st = s.student(p.get("UserID"));
            return n == null || st == null || !in(n.getAsJsonArray("_classes"), str(st, "_class")) ? answer(401, "通知不存在", null)
                    : answer(200, "成功", notice(n, p.get("UserID")));
        });
        // 收藏: an article (CollectionType 1), a notice (2) or a photo of a class album (3, with its album's name)
        api.put("AddCollection", p -> {
            String type = p.get("CollectionType"), id = p.get("Fileid");
            JsonObject n = "1".equals(type) ? s.one("articles", "EDUCATIONARTICLEID", id) : "2".equals(type) ? s.one("notices", "NOTICEID", id)
                    : "3".equals(type) ? albumPhoto(id) : null;
            if (n == null) return answer(401, "收藏的内容不存在", null);
            if (s.list("collections").stream().anyMatch(c -> str(c, "_type").equals(type) && str(c, "_file").equals(id)
                    && str(c, "_user").equals(p.get("UserID")) && str(c, "_parent").equals(p.get("ParentID")))) return answer(405, "已经收藏过了", null);
            db.getAsJsonArray("collections").add(obj("_type", Integer.parseInt(type), "_user", Integer.parseInt(p.get("UserID")), "_parent", Integer.parseInt(p.get("ParentID")),
                    "_file", Integer.parseInt(id), "TITLE", n.has("NOTICETITLE") ? n.get("NOTICETITLE") : n.get("TITLE"),
                    "PHOTOURL", "2".equals(type) ? "" : n.get("PHOTOURL"), "TIME", now()));
            return answer(200, "收藏成功", null);
        });

        // 成绩: the exams that have the student's scores; a rank is 1 + the number of higher scores (of the class, or of the whole exam for the grade)
        api.put("ExamQuery", p -> {
            JsonArray out = new JsonArray();
            sorted(s.list("exams").stream().filter(e -> e.getAsJsonObject("_scores").has(p.get("UserID"))), "PUBLISHTIME").forEach(e -> {
                JsonObject o = clean(e);
                o.addProperty("ISREAD", in(e.getAsJsonArray("_readBy"), p.get("UserID")) ? 1 : 0);
                out.add(o);
            });
            return answer(200, out.isEmpty() ? "暂无考试成绩" : "成功", out);
        });
        api.put("ExamQueryEND", p -> {
            JsonObject e = s.one("exams", "QUESTIONID", p.get("QUESTIONID")), st = s.student(p.get("USERID"));
            if (e == null || st == null || !e.getAsJsonObject("_scores").has(p.get("USERID"))) return answer(401, "没有该学生的成绩", null);
            JsonObject scores = e.getAsJsonObject("_scores");
            String user = p.get("USERID"), cls = str(st, "_class");
            JsonArray subjects = new JsonArray();
            for (JsonElement sub : e.getAsJsonArray("SUBJECT")) {
                String id = str(sub.getAsJsonObject(), "SUBJECTID");
                subjects.add(obj("SUBJECTID", id, "SUBJECTNAME", sub.getAsJsonObject().get("SUBJECTNAME"), "SCORE", score(scores, user, id) + "",
                        "CLSRANKING", rank(scores, user, id, cls) + "", "GRADERANKING", rank(scores, user, id, null) + "", "FK_USERID", user,
                        "FK_USERNAME", st.get("NAME"), "SUBJECTPHOTOURL", str(db.getAsJsonObject("subjects"), id)));
            }
            return answer(200, "成功", obj("SUMSCORE", score(scores, user, null) + "", "SUMSCORECLASS", rank(scores, user, null, cls) + "",
                    "SUMSCOREGRADER", rank(scores, user, null, null) + "", "QUESTION", subjects));
        });

        // 点评: the teachers' reviews of a student, newest first
        api.put("GetReviewDetails", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            List<JsonObject> all = sorted(s.list("reviews").stream().filter(r -> str(r, "_user").equals(p.get("UserID"))), "REVIEWTIME");
            return paged(obj("FK_USERID", st.get("FK_USERID"), "NAME", st.get("NAME"), "CLASSNAME", classOf(st).get("CLASSNAME"),
                    "REVIEW", cleanList(page(all, p))), all.size(), p);
        });

        // 请假: a new leave waits for the teacher (LEAVESTATUS 2); it may not overlap one that was not refused (0)
        Function<Map<String, String>, JsonObject> leave = p -> {
            JsonObject st = s.student(p.get("StudentUserID"));
            if (st == null || !str(st, "_class").equals(p.get("ClassID"))) return answer(401, "学生不在该班级", null);
            String from = p.get("StartDate").substring(0, 10), to = p.get("EndDate").substring(0, 10);
            if (from.compareTo(to) > 0) return answer(402, "截止时间早于请假时间", null);
            if (p.getOrDefault("Reason", "").isBlank()) return answer(403, "请输入请假内容", null);
            if (s.list("leaves").stream().anyMatch(l -> str(l, "FK_STUDENTUSERID").equals(p.get("StudentUserID")) && !str(l, "LEAVESTATUS").equals("0")
                    && str(l, "STARTDATE").compareTo(to) <= 0 && from.compareTo(str(l, "ENDDATE")) <= 0)) return answer(405, "这段时间已经请过假了", null);
            JsonObject c = classOf(st);
            db.getAsJsonArray("leaves").add(obj("FK_LEAVEID", s.nextId("leaves", "FK_LEAVEID"), "FK_CLASSID", c.get("FK_CLASSID"), "CLASSNAME", c.get("CLASSNAME"),
                    "FK_STUDENTUSERID", st.get("FK_USERID"), "STUDENTUSERNAME", st.get("NAME"), "STUDENTUSERPHOTOURL", st.get("PHOTOURL"),
                    "LEAVEAPPLYTIME", now(), "STARTDATE", from, "ENDDATE", to, "REASON", p.get("Reason"), "LEAVESTATUS", 2, "FK_REPLYUSERID", -1,
                    "REPLYUSERNAME", "", "REPLYUSERPHOTOURL", "", "REPLYCONTENT", "", "REPLYTIME", "",
                    "MEDIA", JsonParser.parseString(p.getOrDefault("Media", "[]")), "SREAD", 0));
            return answer(200, "提交成功", null);
        };
        api.put("SubmitLeave", leave);
        api.put("SubmitLeave2", leave);

        // 系统消息 and 意见反馈 (FEEDTYPE 0 the user's, 1 the answers)
        api.put("GetSystemMsg", p -> {
            List<JsonObject> l = sorted(s.list("systemMsgs").stream().filter(m -> str(m, "_parent").equals(p.get("UserID"))), "MSGTIME");
            return answer(200, l.isEmpty() ? "暂无系统消息" : "成功", cleanList(l));
        });
        api.put("GetFeedback", p -> answer(200, "成功", cleanList(s.list("feedback").stream().filter(f -> str(f, "_user").equals(p.get("UserID")))
                .sorted(Comparator.comparing(f -> str(f, "CREATEDATE"))).collect(Collectors.toList()))));
        api.put("SubmitFeedback", p -> {
            if (s.student(p.get("UserID")) == null) return answer(401, "用户不存在", null);
            if (p.getOrDefault("Recommend", "").isBlank()) return answer(402, "请填写反馈意见后再提交哦！", null);
            db.getAsJsonArray("feedback").add(obj("_user", Integer.parseInt(p.get("UserID")), "CONTENT", p.get("Recommend"), "CREATEDATE", now(), "FEEDTYPE", 0));
            return answer(200, "提交成功", null);
        });

        // 家长信息 and 账号
        api.put("GetParentInfo", p -> {
            JsonObject par = s.one("parents", "PARENTID", p.get("ParentID"));
            if (par == null) return answer(401, "家长不存在", null);
            JsonArray kids = par.getAsJsonArray("_children");
            String child = p.containsKey("StudentID") ? p.get("StudentID") : kids.isEmpty() ? "0" : kids.get(0).getAsString();
            JsonObject info = info(par), relations = info.getAsJsonObject("RELATION");
            return answer(200, "成功", obj("NAME", par.get("PARENTNAME"), "PHONE", par.get("_phone"), "EMAIL", info.get("EMAIL"), "SEX", info.get("SEX"),
                    "RELATION", relations.has(child) ? relations.get(child).getAsInt() : -1, "STUDENTID", Integer.parseInt(child)));
        });
        api.put("ModifyParentInfo", p -> {
            JsonObject par = s.parent(p.get("Phone"));
            if (par == null) return answer(401, "家长不存在", null);
            String child = p.getOrDefault("StudentID", "0");
            if (!child.equals("0") && !in(par.getAsJsonArray("_children"), child)) return answer(403, "没有绑定该学生", null);
            if (p.containsKey("Name") && p.get("Name").isBlank()) return answer(402, "姓名不能为空", null);
            if (p.containsKey("Email") && !p.get("Email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return answer(402, "邮箱格式错误！", null);
            JsonObject info = info(par);
            if (p.containsKey("Name")) par.addProperty("PARENTNAME", p.get("Name"));
            if (p.containsKey("Email")) info.addProperty("EMAIL", p.get("Email"));
            info.addProperty("SEX", Integer.parseInt(p.get("Sex")));
            if (!child.equals("0")) info.getAsJsonObject("RELATION").addProperty(child, Integer.parseInt(p.get("Relation")));
            return answer(200, "修改成功", null);
        });
        api.put("modifyPassword", p -> {
            JsonObject par = s.one("parents", "PARENTID", p.get("UserID"));
            if (par == null) return answer(401, "家长不存在", null);
            if (!str(par, "_pwd").equals(p.get("OldPassword"))) return answer(402, "原密码错误", null);
            par.addProperty("_pwd", p.get("NewPassword"));
            systemMsg(par, "您的登录密码已修改，如非本人操作请及时联系客服。");
            return answer(200, "修改成功", null);
        });
        api.put("BindingPhone", p -> {
            JsonObject par = s.one("parents", "PARENTID", p.get("UserID"));
            if (par == null) return answer(401, "家长不存在", null);
            if (s.parent(p.get("Phone")) != null) return answer(402, "该手机号已注册", null);
            String code = str(db.getAsJsonObject("sms"), p.get("Phone"));
            if (code.isEmpty() || !code.equals(p.get("SMS"))) return answer(403, "验证码错误", null);
            db.getAsJsonObject("sms").remove(p.get("Phone"));
            par.addProperty("_phone", p.get("Phone"));
            systemMsg(par, "您的账号已改绑手机" + p.get("Phone") + "。");
            return answer(200, "修改手机绑定成功！", null);
        });
        api.put("GetTwoDimenCode", p -> answer(200, "成功", obj("CODEURL", db.get("shareCode"))));

        // 添加孩子 (and the register flow's check): a class by its invite code, a student of it by name
        api.put("GetRegisterClassInfo", p -> {
            JsonElement id = db.getAsJsonObject("inviteCodes").get(p.get("InviteCode"));
            JsonObject c = id == null ? null : s.one("classes", "FK_CLASSID", id.getAsString());
            return c == null ? answer(401, "邀请码有误！", null) : answer(200, "成功", obj("FK_CLASSID", str(c, "FK_CLASSID"), "CLASSNAME", c.get("CLASSNAME"),
                    "ORGANIZATIONNAME", s.one("schools", "ORGID", str(c, "_org")).get("ORGNAME")));
        });
        api.put("VerifyRegisterInfo", p -> {
            JsonObject st = named(p.get("ClassID"), p.get("StudentName"));
            return st == null ? answer(401, "该班级没有此学生", null) : answer(200, "成功", obj("STUDENTID", str(st, "FK_USERID")));
        });
        api.put("ApplyBindingStudent", p -> {
            JsonObject par = s.one("parents", "PARENTID", p.get("ParentID")), st = named(p.get("ClassID"), p.get("StudentName"));
            if (par == null) return answer(401, "家长不存在", null);
            if (st == null) return answer(402, "该班级没有此学生", null);
            String id = str(st, "FK_USERID");
            if (in(par.getAsJsonArray("_children"), id)) return answer(405, "您已经绑定了该学生", null);
            par.getAsJsonArray("_children").add(st.get("FK_USERID"));
            info(par).getAsJsonObject("RELATION").addProperty(id, Integer.parseInt(p.get("Relation")));
            systemMsg(par, "您已成功绑定学生" + str(st, "NAME") + "。");
            JsonObject c = classOf(st), sc = s.one("schools", "ORGID", str(c, "_org")), o = clean(st);
            o.asMap().putAll(obj("FK_CLASSID", c.get("FK_CLASSID"), "CLASSNAME", c.get("CLASSNAME"), "ORGANIZATIONID", sc.get("ORGID"),
                    "ORGANIZATIONNAME", sc.get("ORGNAME"), "TEACHERPHONE", c.getAsJsonArray("teachers").get(0).getAsJsonObject().get("PHONE"),
                    "PARENTID", par.get("PARENTID"), "PARENTNAME", par.get("PARENTNAME"), "PHONE", par.get("_phone")).asMap());
            return answer(200, "绑定成功", o);
        });

        // 班级成员 and the chat's user card
        // StudentInClass lists a class's students: without a ClassID (the teacher tab asks by UserID) there is no class to list
        api.put("StudentInClass", p -> {
            if (!p.containsKey("ClassID")) return answer(200, "没有指定班级", new JsonArray());
            JsonObject c = s.one("classes", "FK_CLASSID", p.get("ClassID"));
            if (c == null) return answer(401, "班级不存在", null);
            JsonArray out = new JsonArray();
            s.list("students").stream().filter(m -> str(m, "_class").equals(str(c, "FK_CLASSID"))).forEach(m -> out.add(member(m, 0, c)));
            return answer(200, "成功", out);
        });
        api.put("TeacherInClass", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            JsonObject c = classOf(st);
            JsonArray out = new JsonArray();
            c.getAsJsonArray("teachers").forEach(t -> out.add(member(t.getAsJsonObject(), 1, c)));
            return answer(200, "成功", out);
        });
        api.put("GetUserWithID", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st != null) return answer(200, "成功", member(st, 0, classOf(st)));
            for (JsonObject c : s.list("classes"))
                for (JsonObject t : list(c.getAsJsonArray("teachers")))
                    if (str(t, "FK_USERID").equals(p.get("UserID"))) return answer(200, "成功", s.teacher(t, c));
            return answer(401, "用户不存在", null);
        });

        // 应用管理: the parent's modules in their order, kept as his "_apps" (GetAppModel3 answers them); 搜索: the modules and the class's members by name
        api.put("ReportAppModel", p -> {
            JsonObject par = s.one("parents", "PARENTID", p.get("UserID_ParentID"));
            if (par == null) return answer(401, "家长不存在", null);
            JsonArray apps = new JsonArray();
            list(JsonParser.parseString(p.get("APPCode")).getAsJsonArray()).stream().sorted(Comparator.comparingInt(c -> c.get("OrderCode").getAsInt())).forEach(c -> apps.add(obj("APPCODE", c.get("APPCode"), "ORDERCODE", c.get("OrderCode"))));
            par.add("_apps", apps);
            return answer(200, "保存成功", null);
        });
        api.put("SearchByGloble", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            String key = p.getOrDefault("KeyWord", "");
            List<JsonObject> all = Stream.concat(s.list("myApps").stream(), s.list("otherApps").stream()).collect(Collectors.toList());
            JsonArray models = new JsonArray(), members = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject o = clean(all.get(i));
                o.addProperty("ORDERCODE", i);
                if (str(o, "APPNAME").contains(key)) models.add(o);
            }
            JsonObject c = classOf(st);
            list(c.getAsJsonArray("teachers")).stream().filter(t -> str(t, "NAME").contains(key)).forEach(t -> members.add(member(t, 1, c)));
            s.list("students").stream().filter(m -> str(m, "_class").equals(str(c, "FK_CLASSID")) && str(m, "NAME").contains(key)).forEach(m -> members.add(member(m, 0, c)));
            return answer(200, models.isEmpty() && members.isEmpty() ? "没有搜索到相关内容" : "成功", obj("MODEL", models, "GROUPMEMEBERS", members));
        });

        // 忘记密码 (the SMS code of RequestSMS), a leave by its id, the child's profile and head image, and the find page's essay upload
        api.put("ModifyPasswordWithSMS", p -> {
            JsonObject par = s.parent(p.get("Phone"));
            if (par == null) return answer(401, "该手机号未注册", null);
            String code = str(db.getAsJsonObject("sms"), p.get("Phone"));
            if (code.isEmpty() || !code.equals(p.get("SMS"))) return answer(402, "验证码错误", null);
            db.getAsJsonObject("sms").remove(p.get("Phone"));
            par.addProperty("_pwd", p.get("NewPassword"));
            return answer(200, "密码重置成功！", null);
        });
        api.put("GetLeaveByID", p -> {
            JsonObject l = s.one("leaves", "FK_LEAVEID", p.get("LeaveID"));
            return l == null ? answer(401, "请假不存在", null) : answer(200, "成功", clean(l));
        });
        api.put("ModifyStudentInfo", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            if (p.getOrDefault("Name", "").isBlank()) return answer(402, "姓名不能为空", null);
            Map.of("Name", "NAME", "Birthday", "BIRTHDAY", "Address", "ADDRESS", "EnrollTime", "ENROLLTIME", "GraduatedSchool", "GRADUATEDSCHOOL")
                    .forEach((k, field) -> { if (p.containsKey(k)) st.addProperty(field, p.get(k)); });
            if (p.containsKey("Gender")) st.addProperty("GENDER", Integer.parseInt(p.get("Gender")));
            return answer(200, "修改成功", null);
        });
        // the photo: an uploaded file's MEDIAURL (UpdateUserHeader2) or base64 "FileData" (UpdateUserHeader)
        api.put("UpdateUserHeader2", p -> {
            JsonObject st = s.student(p.get("UserID"));
            JsonArray media = JsonParser.parseString(p.getOrDefault("Media", "[]")).getAsJsonArray();
            if (st == null) return answer(401, "学生不存在", null);
            if (media.isEmpty()) return answer(402, "请选择头像", null);
            st.addProperty("PHOTOURL", str(media.get(0).getAsJsonObject(), "MEDIAURL"));
            return answer(200, "修改成功", obj("url", st.get("PHOTOURL")));
        });
        api.put("UpdateUserHeader", p -> {
            JsonObject st = s.student(p.get("UserID"));
            if (st == null) return answer(401, "学生不存在", null);
            if (!isFile(p.getOrDefault("FileData", ""))) return answer(403, "上传的文件有误", null);
            st.addProperty("PHOTOURL", s.keep("head.png", Base64.getMimeDecoder().decode(p.get("FileData"))));
            return answer(200, "修改成功", obj("url", st.get("PHOTOURL")));
        });
        // the files (kept by the server) in their order, answered as their urls
        api.put("UploadFile", p -> {
            if (!p.containsKey("FileOrd")) return answer(402, "没有上传文件", null);
            JsonArray urls = new JsonArray();
            fileOrder(p).forEach(e -> urls.add(p.get(e.getValue().getAsString())));
            return answer(200, "上传成功", urls);
        });
    }

    /** A photo that a class sees in one of its albums, titled with the album's name. */
    private JsonObject albumPhoto(String id) {
        for (JsonObject a : s.list("albums"))
            for (JsonObject ph : s.photos(a, null))
                if (str(ph, "CLASSALBUMPHOTOID").equals(id)) return obj("TITLE", a.get("ALBUMNAME"), "PHOTOURL", ph.get("PHOTOURL"));
        return null;
    }

    /** The homework of the student's class, newest first, with his ISREAD; without the ones he deleted if asked. */
    private List<JsonObject> homework(JsonObject st, boolean withoutDeleted) {
        String id = str(st, "FK_USERID");
        return sorted(s.list("homeworks").stream().filter(h -> str(h, "FK_CLASSID").equals(str(st, "_class"))
                && !(withoutDeleted && in(homeworkOf(id, "deleted"), str(h, "HOMEWORKID")))), "PUBLISHTIME").stream().map(h -> {
            JsonObject o = clean(h);
            o.addProperty("ISREAD", in(homeworkOf(id, "read"), str(h, "HOMEWORKID")) ? 1 : 0);
            return o;
        }).collect(Collectors.toList());
    }

    /** One homework of the student's class that he has not deleted, or null. */
    private JsonObject homework(JsonObject st, String id) {
        return st == null ? null : homework(st, true).stream().filter(h -> str(h, "HOMEWORKID").equals(id)).findFirst().orElse(null);
    }

    /** The student's answer to a homework, or null. */
    private JsonObject answerOf(String student, String homework) {
        return s.list("homeworkAnswers").stream().filter(a -> str(a, "FK_USERID").equals(student) && str(a, "FK_HOMEWORKID").equals(homework)).findFirst().orElse(null);
    }

    private static boolean isFile(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The ids of the homework that a student has "read" or "deleted". */
    private JsonArray homeworkOf(String student, String kind) {
        JsonObject all = db.getAsJsonObject("homeworkOf");
        if (!all.has(student)) all.add(student, obj("read", new JsonArray(), "deleted", new JsonArray()));
        return all.getAsJsonObject(student).getAsJsonArray(kind);
    }

    private static JsonObject notice(JsonObject n, String user) {
        JsonObject o = clean(n);
        o.addProperty("ISREAD", in(n.getAsJsonArray("_readBy"), user) ? 1 : 0);
        return o;
    }

    /** A student's score in a subject, or the total with subject null. */
    private static int score(JsonObject scores, String user, String subject) {
        JsonObject mine = scores.getAsJsonObject(user);
        return subject != null ? mine.has(subject) ? mine.get(subject).getAsInt() : 0
                : mine.entrySet().stream().mapToInt(e -> e.getValue().getAsInt()).sum();
    }

    /** 1 + the number of students with a higher score, among those of the class (or all with cls null). */
    private int rank(JsonObject scores, String user, String subject, String cls) {
        int mine = score(scores, user, subject);
        return 1 + (int) scores.keySet().stream().filter(u -> (cls == null || s.student(u) != null && str(s.student(u), "_class").equals(cls))
                && score(scores, u, subject) > mine).count();
    }

    /** The parent's e-mail, sex and relation to each child, made on first use. */
    private JsonObject info(JsonObject par) {
        JsonObject all = db.getAsJsonObject("parentInfo");
        if (!all.has(str(par, "PARENTID"))) all.add(str(par, "PARENTID"), obj("EMAIL", "", "SEX", 0, "RELATION", new JsonObject()));
        return all.getAsJsonObject(str(par, "PARENTID"));
    }

    private void systemMsg(JsonObject par, String text) {
        db.getAsJsonArray("systemMsgs").add(obj("MSGID", s.nextId("systemMsgs", "MSGID"), "_parent", par.get("PARENTID"), "MSGCONTENT", text,
                "MSGTIME", now(), "ISREAD", 0));
    }

    private JsonObject named(String classId, String name) {
        return s.list("students").stream().filter(st -> str(st, "_class").equals(classId) && str(st, "NAME").equals(name)).findFirst().orElse(null);
    }

    private JsonObject classOf(JsonObject st) {
        return s.one("classes", "FK_CLASSID", str(st, "_class"));
    }

    private static List<JsonObject> list(JsonArray a) {
        return a.asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static boolean in(JsonArray ids, String id) {
        return ids.asList().stream().anyMatch(e -> e.getAsString().equals(id));
    }
}
