// Stand-in for the school's backend, which can't be had here: the parent API (/api/<Name>) and the "WM" resource API (/index.php?r=...), in memory on 127.0.0.1.
package com.garnovo.parent.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Data from seed.json in memory; each endpoint reads and changes it. Keys starting with "_" are the server's own. */
public class BackendServer {
    /** HttpRunnme signs each call: AuthToken = MD5(Time + key), upper case. */
    private static final String KEY = "YOUR_AUTH_KEY";
    private static final int MAX_FAILS = 5;
    private static final Gson GSON = new Gson();
    /** The size, width and height, of the pictures that the seed names, by the letters that their names start with. */
    private static final Map<String, int[]> PICTURE_SIZES = Map.of("start", new int[] {360, 640}, "banner", new int[] {360, 120},
            "app", new int[] {48, 48}, "subject", new int[] {48, 48}, "doc", new int[] {48, 48}, "a", new int[] {120, 85},
            "p", new int[] {160, 120}, "d", new int[] {160, 120}, "b", new int[] {90, 120}, "r", new int[] {160, 90});
    /** The name of a multipart form body's part, and its file name if it is a file. */
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private final HttpServer server;
    private final JsonObject db;
    /** The uploaded files' bytes, by their name under /files/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Function<Map<String, String>, JsonObject>> api = new HashMap<>(), wm = new HashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        db = JsonParser.parseString(seed().replace("{base}", baseUrl())).getAsJsonObject();
        list("parents").forEach(p -> p.addProperty("_pwd", md5(str(p, "_password"))));
        routes();
        WmRoutes.add(this);
        SchoolRoutes.add(this);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on a free port. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + host();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data: the seed plus what the app stored (e.g. "devices", "sms" codes, parents' "_signs"). */
    public JsonObject data() {
        return db;
    }

    private static String seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        return in != null ? new String(in.readAllBytes(), UTF_8)
                : Files.readString(Path.of("stubs/server/com/garnovo/parent/server/seed.json"));
    }

    private void routes() {
        api.put("Login", this::login);
        api.put("CheckVersion", p -> {
            JsonObject v = db.getAsJsonObject("version");
            return Integer.parseInt(p.get("VersionNumber")) < v.get("versionnumber").getAsInt()
                    ? answer(201, "发现新版本", clean(v)) : answer(200, "您当前是最新版本", null);
        });
        api.put("GetAdver", p -> answer(200, "成功", clean(db.get("adverts"))));
        api.put("ReportDeviceInfo", p -> {
            db.getAsJsonArray("devices").asList().removeIf(d -> str(d.getAsJsonObject(), "ParentID").equals(p.get("ParentID")));
            JsonObject d = GSON.toJsonTree(p).getAsJsonObject();
            d.remove("Time");
            d.remove("AuthToken");
            db.getAsJsonArray("devices").add(d);
            return answer(200, "上报成功", null);
        });
        api.put("UserSign", p -> {
            JsonObject par = one("parents", "PARENTID", p.get("ParentID"));
            if (par == null) return answer(401, "家长不存在", null);
            JsonPrimitive today = new JsonPrimitive(LocalDate.now().toString());
            if (par.getAsJsonArray("_signs").contains(today)) return answer(405, "今天已经签到过了", null);
            par.getAsJsonArray("_signs").add(today);
            return answer(200, "签到成功，积分+" + award(par, "每日签到").get("ADDINTEGRATION"), null);
        });
        api.put("GetGraduationAndUrl", p -> {
            JsonObject par = one("parents", "PARENTID", p.get("UserID_ParentID"));
            if (par == null) return answer(401, "家长不存在", null);
            JsonArray out = new JsonArray();
            for (JsonObject s : children(par)) {
                JsonObject c = one("classes", "FK_CLASSID", str(s, "_class")), sc = one("schools", "ORGID", str(c, "_org"));
                out.add(obj("FK_USERID", s.get("FK_USERID"), "CLASSID", c.get("FK_CLASSID"), "GRADEID", c.get("GRADEID"),
                        "GRADUATION", c.get("GRADUATION"), "ORGANIZATIONID", sc.get("ORGID"), "WMURL", baseUrl(), "WMOPENED", sc.get("_wmOpened"),
                        "WMOPENITEMS", sc.get("_wmItems"), "WMUPLOADURL", baseUrl(), "DEFAULT_RESOURCES", 0));
            }
            return answer(200, "成功", out);
        });
        // MYMODE: the parent's modules in his order ("_apps", stored by ReportAppModel), else the seed's "myApps"; OTHERMODE: the other modules
        api.put("GetAppModel3", p -> {
            JsonObject par = one("parents", "PARENTID", p.get("ParentID"));
            List<JsonObject> all = Stream.concat(list("myApps").stream(), list("otherApps").stream()).collect(Collectors.toList());
            List<String> codes = (par != null && par.has("_apps") ? list(par.getAsJsonArray("_apps")) : list("myApps")).stream().map(a -> str(a, "APPCODE")).collect(Collectors.toList());
            List<JsonObject> mine = all.stream().filter(a -> codes.contains(str(a, "APPCODE"))).sorted(Comparator.comparingInt(a -> codes.indexOf(str(a, "APPCODE")))).collect(Collectors.toList());
            all.removeAll(mine);
            return answer(200, "成功", obj("MYMODE", apps(mine, p.get("UserID")), "OTHERMODE", apps(all, p.get("UserID"))));
        });
        api.put("GetNotReadInfo", p -> {
            List<JsonObject> l = sorted(list("messages").stream().filter(m -> str(m, "_user").equals(p.get("UserID"))), "CURRENTTIME");
            return answer(200, l.isEmpty() ? "暂无新消息" : "成功", cleanList(l));
        });
        api.put("IsReadReport", p -> {
            markRead(p);
            return answer(200, "成功", null);
        });
        api.put("AccountNumber", p -> {
            markRead(p);
            return answer(200, "成功", counts(p.get("UserID")));
        });
        api.put("NewAccountNumber", p -> {
            JsonArray out = new JsonArray();
            JsonParser.parseString(p.get("UserArray")).getAsJsonArray().forEach(id -> out.add(counts(id.getAsString())));
            return answer(200, "成功", out);
        });
        api.put("RequestSMS", p -> {
            if ("3".equals(p.get("SMSType")) && parent(p.get("PhoneNumber")) == null) return answer(401, "该手机号未注册", null);
            if ("1".equals(p.get("SMSType")) && parent(p.get("PhoneNumber")) != null) return answer(402, "该手机号已注册", null);
            db.getAsJsonObject("sms").addProperty(p.get("PhoneNumber"), String.format("%06d", new Random().nextInt(1000000)));
            return answer(200, "验证码已发送", null);
        });
        api.put("UnlockAccount", p -> {
            JsonObject par = parent(p.get("UserName"));
            if (par == null) return answer(401, "账号不存在", null);
            String code = str(db.getAsJsonObject("sms"), p.get("UserName"));
            if (code.isEmpty() || !code.equals(p.get("SMS"))) return answer(402, "验证码错误", null);
            db.getAsJsonObject("sms").remove(p.get("UserName"));
            par.addProperty("_pwd", p.get("NewPassword"));
            par.addProperty("_fails", 0);
            return answer(200, "账号已解锁，密码已重置", null);
        });
        api.put("GetEdtTopice", p -> {
            List<JsonObject> l = list("topics").stream().filter(t -> str(t, "_org").equals(p.getOrDefault("OrgID", "0"))).collect(Collectors.toList());
            return answer(200, l.isEmpty() ? "暂无专题" : "成功", cleanList(l));
        });
        api.put("GetArticleByTopic", p -> {
            List<JsonObject> all = sorted(list("articles").stream().filter(a -> str(a, "_topic").equals(p.get("TopicID"))), "CREATETIME");
            return paged(obj("CAROUSEIMG", cleanList(all.stream().filter(a -> a.get("_carousel").getAsBoolean()).collect(Collectors.toList())),
                    "ARTICLE", cleanList(page(all, p))), all.size(), p);
        });
        api.put("GetSchoolList", p -> {
            Map<String, JsonArray> areas = new LinkedHashMap<>();
            list("schools").forEach(s -> areas.computeIfAbsent(str(s, "_area"), k -> new JsonArray()).add(clean(s)));
            JsonArray out = new JsonArray();
            areas.forEach((name, schools) -> out.add(obj("NAME", name, "SCHOOL", schools)));
            return answer(200, "成功", out);
        });
        api.put("GetDiscoverUrl", p -> answer(200, "成功", obj("DISCOVERURL", db.get("discover"))));
        api.put("GetClassDynamicWithClassID2", p -> {
            List<JsonObject> all = sorted(list("dynamics").stream().filter(d -> str(d, "FK_CLASSID").equals(p.get("ClassID"))), "PUBLISHTIME");
            return paged(obj("NOTREADSUM", unread(p.get("UserID"), "_circleRead"), "CLASSDYNAMIC", cleanList(page(all, p))), all.size(), p);
        });
        api.put("GetClassAlbumWithClassID3", p -> {
            List<JsonObject> all = sorted(list("albums").stream().filter(a -> str(a, "_class").equals(p.get("ClassID"))), "CREATETIME");
            JsonArray albums = new JsonArray();
            page(all, p).forEach(a -> {
                JsonObject o = clean(a);
                o.add("CLASSALBUMPHOTO", cleanList(photos(a, null)));
                o.addProperty("PHOTOCOUNT", o.getAsJsonArray("CLASSALBUMPHOTO").size());
                albums.add(o);
            });
            return paged(obj("CLASSALBUM", albums, "TOMESUM", unread(p.get("UserID"), "_albumRead")), all.size(), p);
        });

        api.put("GetHistoryHomeWorkTime", p -> {
            Map<String, Map<String, Integer>> years = new LinkedHashMap<>();
            sorted(list("homeworks").stream().filter(h -> str(h, "FK_CLASSID").equals(p.get("ClassID"))), "PUBLISHTIME").forEach(h -> {
                LocalDate d = LocalDate.parse(str(h, "PUBLISHTIME").substring(0, 10));
                years.computeIfAbsent(d.getYear() + "", k -> new LinkedHashMap<>()).merge(d.getMonthValue() + "", 1, Integer::sum);
            });
            JsonArray out = new JsonArray();
            years.forEach((y, months) -> {
                JsonArray ms = new JsonArray();
                months.forEach((m, n) -> ms.add(obj("MONTH", m, "HOMEWORKCOUNT", n)));
                out.add(obj("YEAR", y, "MONTHLIST", ms));
            });
            return answer(200, out.isEmpty() ? "暂无作业" : "成功", out);
        });
        api.put("LeavesWithStudentID", p -> {
            List<JsonObject> all = sorted(list("leaves").stream().filter(l -> str(l, "FK_STUDENTUSERID").equals(p.get("StudentUserID"))), "LEAVEAPPLYTIME");
            return paged(cleanList(page(all, p)), all.size(), p);
        });
        api.put("GetCollection", p -> {
            List<JsonObject> all = sorted(list("collections").stream().filter(c -> str(c, "_type").equals(p.get("CollectionType"))
                    && str(c, "_user").equals(p.get("UserID")) && str(c, "_parent").equals(p.get("ParentID"))), "TIME");
            return paged(cleanList(page(all, p)), all.size(), p);
        });
        api.put("NewRegisterParent", this::register);
        api.put("RegisterParent", this::register);

        // 考勤: a student's days of card swipes ("attendance", newest first) and the bound cards ("attendCards")
        api.put("GetAttendInfoWithStudent", p -> {
            JsonObject s = student(p.get("UserID"));
            if (s == null) return answer(401, "学生不存在", null);
            List<JsonObject> days = attendDays(p.get("UserID"));
            JsonObject last = days.isEmpty() ? obj("TIME", LocalDate.now().toString(), "DETAILS", new JsonArray()) : days.get(0);
            return answer(200, "成功", obj("CARDNO", str(db.getAsJsonObject("attendCards"), p.get("UserID")), "FK_USERID", s.get("FK_USERID"),
                    "NAME", s.get("NAME"), "TIME", last.get("TIME"), "DETAILS", last.get("DETAILS")));
        });
        api.put("GetAttendStatisWithStudent", p -> {
            if (student(p.get("UserID")) == null) return answer(401, "学生不存在", null);
            List<JsonObject> days = attendDays(p.get("UserID"));
            String month = days.isEmpty() ? "" : str(days.get(0), "TIME").substring(0, 7);
            JsonObject out = new JsonObject();
            Map.of("ALL", "", "LATE", "1", "EARLY", "2", "ABSENCE", "3", "OTHER", "-1").forEach((kind, state) -> {
                JsonArray l = new JsonArray();
                days.stream().filter(d -> str(d, "TIME").startsWith(month) && (state.isEmpty() || str(d, "STATE").equals(state)))
                        .forEach(d -> l.add(obj("TIME", d.get("TIME"), "STATE", d.get("STATE"))));
                out.add(kind, obj("COUNT", l.size(), "DETAILS", l));
            });
            return answer(200, "成功", out);
        });
        api.put("GetAttendDetailsByTimeAndStudent", p -> attendDays(p.get("UserID")).stream().filter(d -> str(d, "TIME").equals(p.get("DateStr")))
                .findFirst().map(d -> answer(200, "成功", clean(d))).orElse(answer(401, "当天没有考勤记录", null)));
        api.put("BindAttendCard", p -> {
            if (student(p.get("UserID")) == null) return answer(401, "学生不存在", null);
            JsonObject cards = db.getAsJsonObject("attendCards");
            if (cards.entrySet().stream().anyMatch(c -> c.getValue().getAsString().equals(p.get("CardNum")) && !c.getKey().equals(p.get("UserID"))))
                return answer(402, "该考勤卡已被其他学生绑定", null);
            cards.addProperty(p.get("UserID"), p.get("CardNum"));
            return answer(200, "绑定成功", null);
        });

        // 班级圈: the class dynamics, their praises and comments (with "_time"), and what concerns the poster
        api.put("GetDynamicWithUserID", p -> {
            List<JsonObject> all = sorted(list("dynamics").stream().filter(d -> str(d, "FK_CLASSID").equals(p.get("ClassID"))
                    && str(d, "FK_USERID").equals(p.get("UserID"))), "PUBLISHTIME");
            return paged(cleanList(page(all, p)), all.size(), p);
        });
        api.put("GetCommentWithUserID", p -> {
            List<JsonObject> all = new ArrayList<>();
            list("dynamics").stream().filter(d -> str(d, "FK_CLASSID").equals(p.get("ClassID")) && str(d, "FK_USERID").equals(p.get("UserID"))).forEach(d -> {
                for (String kind : List.of("COMMENT", "PRAISE")) d.getAsJsonArray(kind).forEach(e -> {
                    JsonObject c = e.getAsJsonObject();
                    if (!str(c, "FK_USERID").equals(p.get("UserID")))
                        all.add(obj("ID", c.has("FK_DYNAMICCOMMENTID") ? c.get("FK_DYNAMICCOMMENTID") : 0, "FK_CLASSDYNAMICID", d.get("FK_CLASSDYNAMICID"),
                                "TYPE", kind.equals("COMMENT") ? 0 : 1, "FK_USERID", c.get("FK_USERID"), "NAME", c.get("USERNAME"), "PHOTOURL", c.get("PHOTOURL"),
                                "CONTENT", str(c, "CONTENT"), "DYNAMICCONTENT", d.get("CONTENT"), "PUBLISHTIME", str(c, "_time"), "MEDIA", d.get("MEDIA")));
                });
            });
            List<JsonObject> l = sorted(all.stream(), "PUBLISHTIME");
            return paged(cleanList(page(l, p)), l.size(), p);
        });
        api.put("ReportCommentRead", p -> read(p.get("UserID"), "_circleRead"));
        api.put("GetDynamicByID", p -> {
            JsonObject d = one("dynamics", "FK_CLASSDYNAMICID", p.get("ClassDynamicID"));
            return d == null ? answer(401, "该动态已被删除", null) : answer(200, "成功", clean(d));
        });
        api.put("SubmitDynamic", p -> {
            JsonObject s = student(p.get("UserID"));
            if (s == null || !str(s, "_class").equals(p.get("ClassID"))) return answer(401, "学生不在该班级", null);
            if (p.getOrDefault("Content", "").isBlank()) return answer(402, "内容不能为空", null);
            JsonArray media = p.get("Media").isEmpty() ? new JsonArray() : JsonParser.parseString(p.get("Media")).getAsJsonArray();
            db.getAsJsonArray("dynamics").add(obj("FK_CLASSDYNAMICID", nextId("dynamics", "FK_CLASSDYNAMICID"), "FK_CLASSID", s.get("_class"),
                    "FK_USERID", s.get("FK_USERID"), "USERNAME", s.get("NAME"), "PHOTOURL", s.get("PHOTOURL"), "CONTENT", p.get("Content"),
                    "PUBLISHTIME", now(), "MEDIA", media, "COMMENT", new JsonArray(), "PRAISE", new JsonArray()));
            return awarded("发表成功", parentOf(p.get("UserID")), "发表班级动态");
        });
        api.put("PraiseClassDynamic", p -> {
            JsonObject d = one("dynamics", "FK_CLASSDYNAMICID", p.get("ClassDynamicID")), s = student(p.get("UserID"));
            if (d == null || s == null) return answer(401, "该动态已被删除", null);
            JsonArray praise = d.getAsJsonArray("PRAISE");
            if (praise.asList().stream().anyMatch(x -> str(x.getAsJsonObject(), "FK_USERID").equals(p.get("UserID")))) return answer(405, "已经赞过了", null);
            praise.add(obj("FK_USERID", s.get("FK_USERID"), "USERNAME", s.get("NAME"), "PHOTOURL", s.get("PHOTOURL"), "_time", now()));
            return answer(200, "点赞成功", null);
        });
        api.put("CommentClassDynamic", this::comment);
        api.put("CommentClassDynamic2", this::comment);
        api.put("DeleteClassDynamic", p -> {
            JsonObject d = one("dynamics", "FK_CLASSDYNAMICID", p.get("ClassDynamicID"));
            if (d == null) return answer(401, "该动态已被删除", null);
            if (!str(d, "FK_USERID").equals(p.get("UserID"))) return answer(403, "只能删除自己发表的动态", null);
            db.getAsJsonArray("dynamics").remove(d);
            return answer(200, "删除成功", null);
        });

        // 班级相册: the teachers' photos in "albums", the parents' uploads in "albumPhotos" (REVIEWSTATUS 0 待审核, 1 通过, 2 未通过)
        api.put("GetMyAlbumWithClassID", p -> {
            List<JsonObject> all = sorted(list("albums").stream().filter(a -> str(a, "_class").equals(p.get("ClassID"))), "CREATETIME");
            JsonArray out = new JsonArray();
            page(all, p).forEach(a -> {
                List<JsonObject> mine = photos(a, p.get("UserID"));
                out.add(obj("CLASSALBUMID", a.get("CLASSALBUMID"), "ALBUMNAME", a.get("ALBUMNAME"), "CREATETIME", a.get("CREATETIME"),
                        "PHOTOCOUNT", mine.size(), "CLASSALBUMPHOTO", cleanList(mine)));
            });
            return paged(out, all.size(), p);
        });
        api.put("GetPhotoWithStudentUserID", p -> {
            List<JsonObject> all = sorted(list("albumPhotos").stream().filter(ph -> str(ph, "_user").equals(p.get("UserID"))
                    && str(one("albums", "CLASSALBUMID", str(ph, "_album")), "_class").equals(p.get("ClassID"))), "CREATETIME");
            JsonArray out = new JsonArray();
            page(all, p).forEach(ph -> out.add(obj("ALBUMNAME", one("albums", "CLASSALBUMID", str(ph, "_album")).get("ALBUMNAME"), "CREATETIME", ph.get("CREATETIME"),
                    "REVIEWSTATUS", ph.get("REVIEWSTATUS"), "PHOTOURL", ph.get("PHOTOURL"), "BIGPHOTOURL", ph.get("BIGPHOTOURL"), "SMALLPHOTOURL", ph.get("SMALLPHOTOURL"))));
            return paged(out, all.size(), p);
        });
        api.put("ReportPhotoRead", p -> read(p.get("UserID"), "_albumRead"));
        api.put("GetMyPhotosWithAlbum", p -> albumPhotos(p, p.get("UserID")));
        api.put("GetClassAlbumPhotosWithClassAlbumID", p -> albumPhotos(p, null));
        api.put("AppUploadFile", p -> {
            if (!p.containsKey("FileOrd")) return answer(402, "没有上传文件", null);
            JsonArray out = new JsonArray();
            fileOrder(p).forEach(e -> {
                // MediaUtils.MediaType: 0 image, 1 voice (the app sends its recordings as file -1), 2 video
                String url = p.get(e.getValue().getAsString()), mime = String.valueOf(URLConnection.guessContentTypeFromName(e.getKey()));
                out.add(obj("MEDIATYPE", e.getValue().getAsInt() < 0 ? 1 : mime.startsWith("video/") ? 2 : 0, "MEDIAURL", url, "BIGMEDIAURL", url, "SMALLMEDIAURL", url));
            });
            return answer(200, "上传成功", out);
        });
        api.put("UploadAlbumPhoto", p -> {
            JsonObject a = one("albums", "CLASSALBUMID", p.get("ClassAlbumid")), s = student(p.get("CreateUserID"));
            if (a == null || s == null || !str(s, "_class").equals(str(a, "_class"))) return answer(401, "相册不存在", null);
            JsonArray media = JsonParser.parseString(p.getOrDefault("Media", "[]")).getAsJsonArray();
            if (media.isEmpty()) return answer(402, "请选择照片", null);
            for (JsonElement m : media)
                db.getAsJsonArray("albumPhotos").add(obj("CLASSALBUMPHOTOID", nextId("albumPhotos", "CLASSALBUMPHOTOID"), "_album", a.get("CLASSALBUMID"),
                        "_user", s.get("FK_USERID"), "REVIEWSTATUS", "0", "CREATETIME", now(), "PHOTOURL", m.getAsJsonObject().get("MEDIAURL"),
                        "BIGPHOTOURL", m.getAsJsonObject().get("BIGMEDIAURL"), "SMALLPHOTOURL", m.getAsJsonObject().get("SMALLMEDIAURL")));
            return answer(200, "上传成功,请等待审核！", null);
        });

        // 通讯录: the class's teachers and the classmates
        api.put("GetGroupData", p -> {
            JsonObject s = student(p.get("UserID"));
            if (s == null) return answer(401, "用户不存在", null);
            JsonObject c = one("classes", "FK_CLASSID", str(s, "_class"));
            JsonArray teachers = new JsonArray(), mates = new JsonArray();
            c.getAsJsonArray("teachers").forEach(t -> teachers.add(teacher(t.getAsJsonObject(), c)));
            list("students").stream().filter(m -> str(m, "_class").equals(str(c, "FK_CLASSID")) && m != s).forEach(m -> mates.add(member(m, 0, c)));
            return answer(200, "成功", GSON.toJsonTree(List.of(obj("GROUPID", 1, "GROUPNAME", "老师", "GROUPMEMEBERS", teachers),
                    obj("GROUPID", 2, "GROUPNAME", "同学", "GROUPMEMEBERS", mates))));
        });

        // 积分: a parent's "_integral", the "integralRules" with the "integralDayMax", and the history in "integrals"
        api.put("GetIntegration2", p -> {
            JsonObject par = one("parents", "PARENTID", p.get("ParentID"));
            return par == null ? answer(401, "家长不存在", null) : answer(200, "成功", obj("INTEGRATION", par.get("_integral")));
        });
        api.put("GetIntegralRule", p -> {
            JsonObject a = answer(200, "成功", clean(db.get("integralRules")));
            a.addProperty("other", db.get("integralDayMax").getAsString());
            return a;
        });
        api.put("GetIntegralHistory", p -> {
            List<JsonObject> all = sorted(list("integrals").stream().filter(i -> str(i, "_parent").equals(p.get("ParentID"))), "REVDATE");
            return paged(cleanList(page(all, p)), all.size(), p);
        });
        api.put("GetArticleDetail", p -> {
            JsonObject a = one("articles", "EDUCATIONARTICLEID", p.get("ArticleID")), d = db.getAsJsonObject("articleDetails").getAsJsonObject(p.get("ArticleID"));
            return a == null || d == null ? answer(401, "文章不存在", null)
                    : answer(200, "成功", obj("DETAILURL", d.get("DETAILURL"), "TITLE", a.get("TITLE"), "PHOTOURL", a.get("PHOTOURL"), "RESUME", d.get("RESUME")));
        });
        api.put("AddClickCount", p -> {
            JsonObject ad = db.getAsJsonObject("adverts").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                    .filter(a -> str(a, "ADVERID").equals(p.get("AdverID"))).findFirst().orElse(null);
            if (ad == null) return answer(401, "广告不存在", null);
            ad.addProperty("_clicks", ad.has("_clicks") ? ad.get("_clicks").getAsInt() + 1 : 1);
            return answer(200, "成功", null);
        });

        wm.put("dsapi/user/login", p -> {
            JsonObject sessions = db.getAsJsonObject("sessions");
            String ssk = sessions.has(p.getOrDefault("ssk", "")) ? p.get("ssk") : UUID.randomUUID().toString().replace("-", "");
            if (!sessions.has(ssk)) sessions.addProperty(ssk, 0);
            return obj("status", 0, "ssk", ssk, "isRegisted", 1);
        });
        wm.put("dsapi/user/signin", p -> {
            if (!db.getAsJsonObject("sessions").has(p.getOrDefault("ssk", ""))) return wmError(401, "设备未登录");
            JsonObject par = parent(p.get("name"));
            if (par == null || !str(par, "_pwd").equals(p.get("pwd"))) return wmError(1, "用户名或密码错误");
            db.getAsJsonObject("sessions").add(p.get("ssk"), par.get("_wm"));
            return obj("status", 0, "data", obj("id", par.get("_wm"), "name", par.get("PARENTNAME")));
        });
        wm.put("dsapi/system/getRelevance", p -> {
            String uid = str(db.getAsJsonObject("sessions"), p.getOrDefault("ssk", ""));
            if (uid.isEmpty() || uid.equals("0")) return wmError(401, "登录已失效");
            if (!uid.equals(p.get("uid"))) return wmError(403, "无权查看");
            JsonArray data = new JsonArray();
            children(one("parents", "_wm", uid)).forEach(s -> data.add(obj("id", s.get("_wm"), "outsideuid", s.get("FK_USERID"), "classId", s.get("_class"), "name", s.get("NAME"))));
            return obj("status", 0, "data", data);
        });
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject par = parent(p.get("UserName"));
        if (par == null) return answer(401, "账号不存在", null);
        int fails = par.get("_fails").getAsInt();
        if (fails < MAX_FAILS) {
            fails = str(par, "_pwd").equals(p.get("Password")) ? 0 : fails + 1;
            par.addProperty("_fails", fails);
        }
        if (fails >= MAX_FAILS) return loginError(403, "密码错误次数过多，账号已被锁定，请解锁后再登录");
        if (fails > 0) return loginError(402, "密码错误，您还可以尝试" + (MAX_FAILS - fails) + "次");
        JsonObject r = new JsonObject();
        JsonArray all = new JsonArray();
        for (JsonObject s : children(par)) {
            JsonObject o = clean(s), c = one("classes", "FK_CLASSID", str(s, "_class")), sc = one("schools", "ORGID", str(c, "_org"));
            JsonObject head = c.getAsJsonArray("teachers").get(0).getAsJsonObject();
            if (all.isEmpty()) {
                r.add("student", o);
                r.addProperty("class_group_owner", str(head, "FK_USERID"));
            }
            o.asMap().putAll(obj("FK_CLASSID", c.get("FK_CLASSID"), "CLASSNAME", c.get("CLASSNAME"), "ORGANIZATIONID", sc.get("ORGID"),
                    "ORGANIZATIONNAME", sc.get("ORGNAME"), "TEACHERPHONE", head.get("PHONE"), "PARENTID", par.get("PARENTID"),
                    "PARENTNAME", par.get("PARENTNAME"), "PHONE", par.get("_phone")).asMap());
            all.add(o);
        }
        r.asMap().putAll(obj("ALLSTUDENT", all, "PARENTID", par.get("PARENTID"), "PARENTNAME", par.get("PARENTNAME")).asMap());
        return answer(200, "登录成功", r);
    }

    /** A new parent account after the SMS code; RegisterParent also binds the child of StudentID. */
    private JsonObject register(Map<String, String> p) {
        if (parent(p.get("Phone")) != null) return answer(402, "该手机号已注册", null);
        String code = str(db.getAsJsonObject("sms"), p.get("Phone"));
        if (code.isEmpty() || !code.equals(p.get("SMS"))) return answer(403, "验证码错误", null);
        JsonArray children = new JsonArray();
        if (p.containsKey("StudentID")) {
            if (student(p.get("StudentID")) == null) return answer(401, "学生不存在", null);
            children.add(Integer.parseInt(p.get("StudentID")));
        }
        db.getAsJsonObject("sms").remove(p.get("Phone"));
        int id = list("parents").stream().mapToInt(o -> o.get("PARENTID").getAsInt()).max().orElse(500) + 1;
        db.getAsJsonArray("parents").add(obj("PARENTID", id, "PARENTNAME", "", "_phone", p.get("Phone"), "_pwd", p.get("Password"),
                "_children", children, "_wm", 9000 + id, "_fails", 0, "_signs", new JsonArray(), "_integral", 0));
        return answer(200, "注册成功", null);
    }

    private JsonObject comment(Map<String, String> p) {
        JsonObject d = one("dynamics", "FK_CLASSDYNAMICID", p.get("ClassDynamicID")), s = student(p.get("UserID"));
        if (d == null || s == null) return answer(401, "该动态已被删除", null);
        if (p.getOrDefault("Content", "").isBlank()) return answer(402, "请输入评论内容", null);
        int id = list("dynamics").stream().flatMap(x -> list(x.getAsJsonArray("COMMENT")).stream()).mapToInt(c -> c.get("FK_DYNAMICCOMMENTID").getAsInt()).max().orElse(0) + 1;
        d.getAsJsonArray("COMMENT").add(obj("FK_DYNAMICCOMMENTID", id, "FK_CLASSDYNAMICID", d.get("FK_CLASSDYNAMICID"), "CONTENT", p.get("Content"),
                "FK_USERID", s.get("FK_USERID"), "USERNAME", s.get("NAME"), "PHOTOURL", s.get("PHOTOURL"), "_time", now()));
        return awarded("评论成功", one("parents", "PARENTID", p.get("ParentID")), "评论班级动态");
    }

    /** A success answer with the points that the parent got for the rule ("other"). */
    private JsonObject awarded(String msg, JsonObject par, String rule) {
        JsonObject a = answer(200, msg, null);
        a.add("other", par == null ? obj("ADDINTEGRATION", 0, "ISFULL", 2) : award(par, rule));
        return a;
    }

    /** Adds a rule's points, up to the day's maximum: {ADDINTEGRATION, ISFULL 0 = added, 1 = the day is full}. */
    private JsonObject award(JsonObject par, String rule) {
        int score = one("integralRules", "NAME", rule).get("SCORE").getAsInt(), total = par.get("_integral").getAsInt();
        int today = list("integrals").stream().filter(i -> str(i, "_parent").equals(str(par, "PARENTID")) && str(i, "REVDATE").startsWith(LocalDate.now().toString()))
                .mapToInt(i -> i.get("INTEGRAL").getAsInt()).sum();
        if (today + score > db.get("integralDayMax").getAsInt()) return obj("ADDINTEGRATION", 0, "ISFULL", 1);
        par.addProperty("_integral", total + score);
        db.getAsJsonArray("integrals").add(obj("ID", nextId("integrals", "ID"), "_parent", par.get("PARENTID"), "INTEGRAL", score, "RULENAME", rule,
                "REVDATE", now(), "TOTAL", String.valueOf(total + score)));
        return obj("ADDINTEGRATION", score, "ISFULL", 0);
    }

    private JsonObject parentOf(String student) {
        return list("parents").stream().filter(p -> p.getAsJsonArray("_children").asList().stream().anyMatch(c -> c.getAsString().equals(student))).findFirst().orElse(null);
    }

    private List<JsonObject> attendDays(String student) {
        return sorted(list("attendance").stream().filter(d -> str(d, "_user").equals(student)), "TIME");
    }

    /** Marks what concerns a student as read now (a "_...Read" time). */
    private JsonObject read(String student, String readTime) {
        JsonObject s = student(student);
        if (s == null) return answer(401, "学生不存在", null);
        s.addProperty(readTime, now());
        return answer(200, "成功", null);
    }

    /** What others did since the student last read it: comments and praises on his posts ("_circleRead"), the teacher's reviews of his photos ("_albumRead"). */
    private long unread(String student, String readTime) {
        String since = str(student(student), readTime);
        Stream<String> done = readTime.equals("_circleRead")
                ? list("dynamics").stream().filter(d -> str(d, "FK_USERID").equals(student))
                        .flatMap(d -> Stream.concat(list(d.getAsJsonArray("COMMENT")).stream(), list(d.getAsJsonArray("PRAISE")).stream()))
                        .filter(c -> !str(c, "FK_USERID").equals(student)).map(c -> str(c, "_time"))
                : list("albumPhotos").stream().filter(ph -> str(ph, "_user").equals(student)).map(ph -> str(ph, "_reviewed"));
        return done.filter(t -> t.compareTo(since) > 0).count();
    }

    /** The photos of an album that the class sees (the teachers', then the uploads that passed review), or all of one student's uploads. */
    List<JsonObject> photos(JsonObject album, String user) {
        List<JsonObject> l = user == null ? list(album.getAsJsonArray("CLASSALBUMPHOTO")) : new ArrayList<>();
        list("albumPhotos").stream().filter(ph -> str(ph, "_album").equals(str(album, "CLASSALBUMID"))
                && (user == null ? str(ph, "REVIEWSTATUS").equals("1") : str(ph, "_user").equals(user))).forEach(l::add);
        return l;
    }

    private JsonObject albumPhotos(Map<String, String> p, String user) {
        JsonObject a = one("albums", "CLASSALBUMID", p.get("ClassAlbumID"));
        if (a == null) return answer(401, "相册不存在", null);
        List<JsonObject> all = photos(a, user);
        JsonArray out = new JsonArray();
        page(all, p).forEach(ph -> {
            JsonObject s = student(str(ph, "_user"));
            out.add(obj("FK_CLASSALBUMPHOTOID", ph.get("CLASSALBUMPHOTOID"), "PHOTOURL", ph.get("PHOTOURL"), "BIGPHOTOURL", ph.get("BIGPHOTOURL"),
                    "SMALLPHOTOURL", ph.get("SMALLPHOTOURL"), "CREATETIME", ph.has("CREATETIME") ? ph.get("CREATETIME") : a.get("CREATETIME"),
                    "USERID", str(ph, "_user"), "USERNAME", s == null ? "" : str(s, "NAME")));
        });
        return paged(out, all.size(), p);
    }

    /** A teacher (type 1) or a student (type 0) in the contacts of a class. */
    static JsonObject member(JsonObject person, int type, JsonObject c) {
        JsonObject m = clean(person);
        m.asMap().putAll(obj("USERTYPE", type, "FK_CLASSID", c.get("FK_CLASSID"), "CLASSNAME", c.get("CLASSNAME")).asMap());
        return m;
    }

    /** A teacher of the class as a member, with his staff number, gender and schooling ("teacherInfo"). */
    JsonObject teacher(JsonObject t, JsonObject c) {
        JsonObject m = member(t, 1, c);
        m.asMap().putAll(db.getAsJsonObject("teacherInfo").getAsJsonObject(str(t, "FK_USERID")).asMap());
        return m;
    }

    int nextId(String key, String field) {
        return list(key).stream().mapToInt(o -> o.get(field).getAsInt()).max().orElse(0) + 1;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject loginError(int code, String msg) {
        return answer(code, msg, obj("ISMESSAGE", false));
    }

    private JsonArray apps(List<JsonObject> l, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject a : l) {
            JsonObject c = clean(a);
            c.addProperty("NOTREADCOUNT", unread(user, a.get("APPCODE").getAsInt()));
            out.add(c);
        }
        return out;
    }

    /** Unread messages of a student, of one app (or all with app -1). */
    private long unread(String user, int app) {
        return list("messages").stream().filter(m -> str(m, "_user").equals(user) && m.get("ISREAD").getAsInt() == 0
                && (app < 0 || m.get("APPCODE").getAsInt() == app)).count();
    }

    private JsonObject counts(String user) {
        return obj("USERID", Integer.parseInt(user), "HOMEWORKNUM", unread(user, 0), "NOTICENUM", unread(user, 1),
                "LEAVENUM", unread(user, 2), "COUNTNUM", unread(user, -1));
    }

    private void markRead(Map<String, String> p) {
        list("messages").stream().filter(m -> str(m, "_user").equals(p.get("UserID")) && str(m, "APPCODE").equals(p.get("AppCode"))
                && str(m, "ID").equals(p.get("ID"))).forEach(m -> m.addProperty("ISREAD", 1));
    }

    JsonObject parent(String phone) {
        return one("parents", "_phone", phone);
    }

    JsonObject student(String id) {
        return one("students", "FK_USERID", id);
    }

    List<JsonObject> children(JsonObject parent) {
        List<JsonObject> l = new ArrayList<>();
        parent.getAsJsonArray("_children").forEach(id -> l.add(student(id.getAsString())));
        return l;
    }

    List<JsonObject> list(String key) {
        return list(db.getAsJsonArray(key));
    }

    private static List<JsonObject> list(JsonArray a) {
        return a.asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    JsonObject one(String key, String field, String value) {
        return list(key).stream().filter(o -> str(o, field).equals(value)).findFirst().orElse(null);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Newest first. */
    static List<JsonObject> sorted(Stream<JsonObject> items, String dateField) {
        return items.sorted(Comparator.comparing((JsonObject o) -> str(o, dateField)).reversed()).collect(Collectors.toList());
    }

    static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.get("PageSize")), from = Math.min(Integer.parseInt(p.get("PageNO")) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    static JsonObject paged(JsonElement response, int total, Map<String, String> p) {
        int size = Integer.parseInt(p.get("PageSize"));
        JsonObject a = answer(200, Integer.parseInt(p.get("PageNO")) * size < total ? "成功" : "没有更多数据了", response);
        a.addProperty("pageCount", (total + size - 1) / size);
        return a;
    }

    static JsonArray cleanList(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(clean(i)));
        return a;
    }

    /** A copy without the server's own "_" keys. */
    @SuppressWarnings("unchecked")
    static <T extends JsonElement> T clean(T e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(clean(x)));
            return (T) a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        e.getAsJsonObject().entrySet().stream().filter(en -> !en.getKey().startsWith("_")).forEach(en -> o.add(en.getKey(), clean(en.getValue())));
        return (T) o;
    }

    /** A JSON object of key, value pairs. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            o.add((String) keyValues[i], keyValues[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    /** The parent API's answer; "response" only when there is one. */
    static JsonObject answer(int code, String msg, JsonElement response) {
        return response == null ? obj("code", code, "msg", msg) : obj("code", code, "msg", msg, "response", response);
    }

    static JsonObject wmError(int status, String msg) {
        return obj("status", status, "msg", msg);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture that the seed names: one solid colour of its own, at about the size that the app shows it (avatars 64 square). */
    private static byte[] picture(String name) throws IOException {
        int[] size = PICTURE_SIZES.getOrDefault(name.replaceAll("[^a-z].*", ""), new int[] {64, 64});
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() * 0x9E3779B1 >>> 8) / (float) (1 << 24), 0.35f, 0.9f));
        g.fillRect(0, 0, size[0], size[1]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out = null;
        try {
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    String name = path.substring(7);
                    if (uploads.containsKey(name)) {
                        out = uploads.get(name);
                        type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
                    } else {
                        JsonElement f = db.getAsJsonObject("files").get(name);
                        type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8";
                        out = f != null ? f.getAsString().getBytes(UTF_8) : name.endsWith(".png") ? picture(name) : null;
                    }
                } else {
                    Map<String, String> p = new HashMap<>();
                    boolean isApi = path.startsWith("/api/"), multipart = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
                    byte[] bytes = ex.getRequestBody().readAllBytes();
                    String body = new String(bytes, UTF_8);
                    if (isApi && !multipart) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
                    else {
                        form(ex.getRequestURI().getRawQuery(), p);
                        if (!multipart) form(body, p);
                        else multipart(ex.getRequestHeaders().getFirst("Content-Type"), bytes, p);
                    }
                    Function<Map<String, String>, JsonObject> h = isApi ? api.get(path.substring(5)) : wm.get(p.getOrDefault("r", path));
                    // the parent API's file uploads (multipart) carry no AuthToken
                    if (isApi && !multipart && h != null && !md5(p.get("Time") + KEY).equals(p.get("AuthToken"))) h = x -> answer(400, "AuthToken校验失败", null);
                    if (h != null) out = h.apply(p).toString().getBytes(UTF_8);
                }
            }
            if (out == null) System.err.println("BackendServer: nothing at " + ex.getRequestURI());
            reply(ex, out == null ? 404 : 200, type, out == null ? "not found".getBytes(UTF_8) : out);
        } catch (HttpError e) {
            reply(ex, e.status, type, wmError(e.status, e.getMessage()).toString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
        }
    }

    /** A request that is refused outright, with an HTTP error status. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The parts of a multipart body: each text field by its name, each file kept and given by its url under its part's name. */
    private void multipart(String contentType, byte[] body, Map<String, String> p) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(part);
            if (head < 0 || !m.find() || m.start() > head) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            p.put(m.group(1), m.group(2) == null ? new String(value, UTF_8) : keep(new String(m.group(2).getBytes(ISO_8859_1), UTF_8), value));
        }
    }

    /** The files of an upload (HttpUtilsHelper.UpLoadFile) in their order: "FileOrd" gives each file name's order, the part named by the order holds its url. */
    static Stream<Map.Entry<String, JsonElement>> fileOrder(Map<String, String> p) {
        return JsonParser.parseString(p.get("FileOrd")).getAsJsonObject().entrySet().stream().sorted(Comparator.comparing(e -> e.getValue().getAsInt()));
    }

    /** Keeps an uploaded file, served back at the url that this answers. */
    String keep(String fileName, byte[] bytes) {
        String name = "upload-" + UUID.randomUUID() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        uploads.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    /** Url-encoded pairs of a query or a form body. */
    private static void form(String s, Map<String, String> p) {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // the app's exercise pages are files of its own (file://) that ask this server
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
