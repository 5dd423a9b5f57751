/*
 * Replaces the app's PHP web service (Url.HOSTIP + "/WebService/<Controller>/<action>"), which can't be had:
 * a small server on the JDK's com.sun.net.httpserver with its state in memory. It answers the calls the app
 * makes (User, Baby, Task, Reward, Statistic; POST form fields or JSON, multipart for the avatar) with the JSON its
 * entity classes read, and serves the uploaded avatars back under /Uploads/. In place of the SMS gateway,
 * getCode prints "code for <mobile>: <code>" on the console. The experts' tasks are read from the file that
 * the system property webservice.data names (default stubs/webservice/expert_tasks.json, from the project root).
 * Start: WebServiceStub.start(port).baseUrl() is the value for the app's server setting (xlbb.server).
 */
package webservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WebServiceStub {
    private static final String PREFIX = "/index.php/WebService/";
    private static final String UPLOADS = "/Uploads/";
    private static final String[] AREAS = {"health", "language", "society", "science", "art"};
    private static final String[] DAYS = {"today", "yesterday", "before"};
    private static final String[] WEEK = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final String[] BABY_FIELDS = {"name", "gender", "birthday", "blood", "constellation", "zodiac"};
    private static final int PAGE = 10;
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Random random = new Random();
    private int seq;
    private final Map<String, String> codes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Baby> babies = new LinkedHashMap<>();
    /** the experts' tasks (baby null) and the babies' own tasks, by task_id */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /** the taken tasks, each a copy of its task, by task_accept_id */
    private final Map<String, Task> accepted = new LinkedHashMap<>();
    private final List<Done> done = new ArrayList<>();
    private final Map<String, Reward> rewards = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Map<String, String>> opinions = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> debugs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Part> uploads = new HashMap<>();

    static class User { String id, mobile, password, third, current; }

    static class Baby {
        String id, user, avatar = "";
        Map<String, String> info = new LinkedHashMap<>();
        int usable, total, used;
    }

    static class Task {
        String id, acceptId, baby, title, cycle, ontime = "", isNotice = "0", noticetime = "", detail = "";
        int[] rates = new int[5];

        int star() { return Arrays.stream(rates).sum(); }

        Task copy() {
            Task t = new Task();
            t.id = id; t.acceptId = acceptId; t.baby = baby; t.title = title; t.cycle = cycle; t.ontime = ontime;
            t.isNotice = isNotice; t.noticetime = noticetime; t.detail = detail; t.rates = rates.clone();
            return t;
        }
    }

    /** a taken task finished on a day, with the ratings it had then */
    static class Done { String baby, acceptId; LocalDate day; int[] rates; int star; }

    static class Reward { String id, baby, title; int star; }

    static class Record { String id, baby, title, isOver = "0", overtime = ""; }

    static class Part { String filename, type; byte[] data; }

    /** a refused call: status "0" with this message */
    static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    public static WebServiceStub start(int port) {
        try {
            return new WebServiceStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private WebServiceStub(int port) throws IOException {
        JSONArray experts = JSON.parseArray(Files.readString(Paths.get(
                System.getProperty("webservice.data", "stubs/webservice/expert_tasks.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < experts.size(); i++) {
            JSONObject o = experts.getJSONObject(i);
            Task t = new Task();
            t.id = String.valueOf(i + 1);
            t.title = o.getString("title");
            for (int a = 0; a < AREAS.length; a++) t.rates[a] = o.getIntValue(AREAS[a]);
            t.cycle = o.getString("cycle");
            t.ontime = o.containsKey("ontime") ? o.getString("ontime") : "";
            t.detail = o.containsKey("detail") ? o.getString("detail") : "";
            tasks.put(t.id, t);
        }
        seq = tasks.size();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** The opinions that User/addOpinion stored, oldest first. */
    public List<Map<String, String>> opinions() {
        return new ArrayList<>(opinions);
    }

    /** The crash reports that User/debug stored, oldest first. */
    public List<Map<String, String>> debugs() {
        return new ArrayList<>(debugs);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOADS)) {
                Part f = uploads.get(path.substring(UPLOADS.length()));
                if (f == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, f.type, f.data);
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type, p, files);
            } else if (type != null && type.startsWith("application/json") && body.length > 0) {
                JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> p.put(k, String.valueOf(v)));
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            int code = 200;
            JSONObject answer;
            try {
                answer = path.startsWith(PREFIX) ? call(path.substring(PREFIX.length()), p, files) : null;
                if (answer == null) {
                    code = 404;
                    answer = answer("0", "接口不存在", null);
                }
            } catch (Refused r) {
                answer = answer("0", r.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                answer = answer("0", "服务器出错了", null);
            }
            send(ex, code, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, Part> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int split = s.indexOf("\r\n\r\n", start);
            if (next < 0 || split < 0 || split > next) break;
            String heads = new String(s.substring(start, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = s.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(heads), filename = FILENAME.matcher(heads);
            if (name.find()) {
                if (filename.find()) {
                    Part f = new Part();
                    f.filename = filename.group(1);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(heads);
                    f.type = ct.find() ? ct.group(1) : "application/octet-stream";
                    f.data = content;
                    files.put(name.group(1), f);
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    // ---- the calls ----

    private JSONObject call(String name, Map<String, String> p, Map<String, Part> files) {
        switch (name) {
            case "User/getCode": {
                String mobile = need(p, "mobile", "手机号码不能为空"), type = p.get("type");
                User u = byMobile(mobile);
                if ("register".equals(type)) {
                    if (u != null) throw new Refused("该手机号已注册");
                } else if ("forget".equals(type)) {
                    if (u == null) throw new Refused("该手机号未注册");
                } else {
                    throw new Refused("验证码类型错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + mobile, code);
                System.out.println("code for " + mobile + ": " + code);
                return ok("验证码已发送", null);
            }
            case "User/checkCode": {
                String mobile = need(p, "mobile", "手机号码不能为空"), type = p.get("type"), key = type + ":" + mobile;
                String code = p.get("code");
                if (code == null || !code.trim().equals(codes.get(key))) throw new Refused("验证码错误");
                String password = need(p, "password", "密码不能为空");
                User u = byMobile(mobile);
                if ("register".equals(type)) {
                    if (u != null) throw new Refused("该手机号已注册");
                    u = new User();
                    u.id = id();
                    u.mobile = mobile;
                    users.add(u);
                } else if (u == null) {
                    throw new Refused("该手机号未注册");
                }
                u.password = password;
                codes.remove(key);
                return ok("register".equals(type) ? "注册成功" : "密码已重置", null);
            }
            case "User/login": {
                User u = byMobile(p.get("mobile"));
                if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
                    throw new Refused("手机号或密码错误");
                }
                return login(u);
            }
            case "User/register": {
                String type = p.get("type"), code = need(p, "code", "第三方账号不能为空");
                if (!Arrays.asList("qq", "weibo", "weixin").contains(type)) throw new Refused("不支持的登录方式");
                String third = type + ":" + code;
                User u = users.stream().filter(x -> third.equals(x.third)).findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    u.id = id();
                    u.third = third;
                    users.add(u);
                }
                return login(u);
            }
            case "User/editPwd": {
                User u = user(p.get("user_id"));
                if (u.password == null || !u.password.equals(p.get("oldpwd"))) throw new Refused("原密码错误");
                u.password = need(p, "newpwd", "新密码不能为空");
                return ok("密码修改成功", null);
            }
            case "User/addOpinion":
                need(p, "body", "反馈意见不能为空");
                opinions.add(p);
                return ok("感谢您的反馈", null);
            case "User/debug":
                debugs.add(p);
                return ok("已记录", null);

            case "Baby/lists": {
                User u = user(p.get("user_id"));
                JSONArray list = new JSONArray();
                for (Baby b : babies.values()) {
                    if (!b.user.equals(u.id)) continue;
                    JSONObject o = obj("baby_id", b.id);
                    o.putAll(b.info);
                    o.putAll(obj("avatar", b.avatar, "star_usable", str(b.usable), "is_last", b.id.equals(u.current) ? "1" : "0"));
                    list.add(o);
                }
                return ok("获取成功", list);
            }
            case "Baby/addBaby": {
                User u = user(p.get("user_id"));
                need(p, "name", "昵称不能为空");
                Baby b = new Baby();
                b.id = id();
                b.user = u.id;
                for (String k : BABY_FIELDS) b.info.put(k, p.getOrDefault(k, ""));
                avatar(b, files.get("avatar"));
                babies.put(b.id, b);
                if (u.current == null) u.current = b.id;
                return ok("添加成功", obj("baby_id", b.id));
            }
            case "Baby/editBaby": {
                Baby b = own(user(p.get("user_id")), p);
                for (String k : BABY_FIELDS) if (p.containsKey(k)) b.info.put(k, p.get(k));
                avatar(b, files.get("avatar"));
                return ok("修改成功", obj("baby_id", b.id));
            }
            case "Baby/currentBaby": {
                User u = user(p.get("user_id"));
                u.current = own(u, p).id;
                return ok("切换成功", null);
            }

            case "Task/lists": {
                Baby b = baby(p);
                Stream<Task> s = tasks.values().stream().filter("1".equals(p.get("type"))
                        ? t -> t.baby == null : t -> b.id.equals(t.baby));
                String keyword = p.get("keyword");
                if (keyword != null && !keyword.trim().isEmpty()) s = s.filter(t -> t.title.contains(keyword.trim()));
                int area = Arrays.asList(AREAS).indexOf(p.get("category"));
                if (area >= 0) s = s.filter(t -> t.rates[area] > 0);
                if ("high".equals(p.get("order"))) s = s.sorted(Comparator.comparingInt(Task::star).reversed());
                if ("low".equals(p.get("order"))) s = s.sorted(Comparator.comparingInt(Task::star));
                return ok("获取成功", page(s, p, t -> obj("task_id", t.id, "title", t.title, "star", str(t.star()))));
            }
            case "Task/addTask": {
                Task t = new Task();
                t.baby = baby(p).id;
                fill(t, p);
                t.id = id();
                tasks.put(t.id, t);
                return ok("添加成功", null);
            }
            case "Task/editTask": {
                Baby b = baby(p);
                if (p.get("task_accept_id") != null) {
                    Task t = taken(b, p.get("task_accept_id")).copy();
                    fill(t, p);
                    accepted.put(t.acceptId, t);
                } else {
                    Task t = task(b, p.get("task_id"));
                    if (t.baby == null) throw new Refused("专家任务不能修改");
                    t = t.copy();
                    fill(t, p);
                    tasks.put(t.id, t);
                }
                return ok("修改成功", null);
            }
            case "Task/deleteCustomTask": {
                Task t = task(baby(p), p.get("task_id"));
                if (t.baby == null) throw new Refused("专家任务不能删除");
                tasks.remove(t.id);
                return ok("删除成功", null);
            }
            case "Task/accept": {
                Baby b = baby(p);
                JSONArray ids;
                try {
                    ids = JSON.parseArray(p.get("task_id"));
                } catch (RuntimeException e) {
                    ids = null;
                }
                if (ids == null || ids.isEmpty()) throw new Refused("请选择任务");
                List<Task> picked = new ArrayList<>();
                for (Object id : ids) picked.add(task(b, String.valueOf(id)));
                int n = 0;
                for (Task t : picked) {
                    if (accepted.values().stream().anyMatch(a -> a.baby.equals(b.id) && a.id.equals(t.id))) continue;
                    Task a = t.copy();
                    a.baby = b.id;
                    a.acceptId = id();
                    accepted.put(a.acceptId, a);
                    n++;
                }
                return ok(n > 0 ? "已添加" + n + "个任务" : "任务已在列表中", null);
            }
            case "Task/babyLists": {
                Baby b = baby(p);
                JSONArray data = new JSONArray();
                for (int i = 0; i < DAYS.length; i++) {
                    LocalDate day = LocalDate.now().minusDays(i);
                    JSONArray list = new JSONArray();
                    int over = 0;
                    for (Task a : accepted.values()) {
                        if (!a.baby.equals(b.id) || !due(a, day)) continue;
                        boolean finished = finished(a, day) != null;
                        if (finished) over++;
                        list.add(obj("task_id", a.id, "task_accept_id", a.acceptId, "title", a.title,
                                "star", str(a.star()), "taskstatus", finished ? "yes" : "no"));
                    }
                    data.add(obj("days", DAYS[i], "over", str(over), "total", str(list.size()), "list", list));
                }
                return ok("获取成功", data);
            }
            case "Task/taskOver": {
                Baby b = baby(p);
                Task a = taken(b, p.get("task_accept_id"));
                LocalDate day = day(p.get("days"));
                if (finished(a, day) != null) throw new Refused("任务已完成");
                Done d = new Done();
                d.baby = b.id;
                d.acceptId = a.acceptId;
                d.day = day;
                d.rates = a.rates.clone();
                d.star = a.star();
                done.add(d);
                b.usable += d.star;
                b.total += d.star;
                return ok("完成任务，获得" + d.star + "颗星星", null);
            }
            case "Task/backOver": {
                Baby b = baby(p);
                Done d = finished(taken(b, p.get("task_accept_id")), day(p.get("days")));
                if (d == null) throw new Refused("任务还没有完成");
                done.remove(d);
                b.usable = Math.max(0, b.usable - d.star);
                b.total -= d.star;
                return ok("已撤销完成", null);
            }
            case "Task/deleteTask":
                accepted.remove(taken(baby(p), p.get("task_accept_id")).acceptId);
                return ok("删除成功", null);
            case "Task/detail": {
                Baby b = baby(p);
                Task t = p.get("task_accept_id") != null ? taken(b, p.get("task_accept_id")) : task(b, p.get("task_id"));
                JSONObject o = obj("title", t.title);
                for (int a = 0; a < AREAS.length; a++) o.put(AREAS[a], str(t.rates[a]));
                o.putAll(obj("cycle", t.cycle, "ontime", t.ontime, "is_notice", t.isNotice,
                        "noticetime", "1".equals(t.isNotice) ? t.noticetime : "", "detail", t.detail));
                return ok("获取成功", o);
            }
            case "Task/getCycle": {
                Baby b = baby(p);
                TreeSet<String> one = new TreeSet<>();
                TreeSet<Integer> custom = new TreeSet<>();
                boolean every = false;
                for (Task a : accepted.values()) {
                    if (!a.baby.equals(b.id)) continue;
                    if ("one".equals(a.cycle)) one.add(date(a.ontime).toString());
                    if ("custom".equals(a.cycle)) for (String w : a.ontime.split(",")) custom.add(Integer.parseInt(w));
                    every |= "every".equals(a.cycle);
                }
                return ok("获取成功", obj("one", new JSONArray(new ArrayList<>(one)),
                        "custom", custom.stream().map(String::valueOf).collect(Collectors.joining(",")),
                        "every", every ? "yes" : "no"));
            }
            case "Task/getNotice": {
                Baby b = baby(p);
                JSONArray every = new JSONArray(), one = new JSONArray();
                JSONObject custom = obj();
                for (String w : WEEK) custom.put(w, new JSONArray());
                for (Task a : accepted.values()) {
                    if (!a.baby.equals(b.id) || !"1".equals(a.isNotice) || a.noticetime.isEmpty()) continue;
                    String time = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(a.noticetime)),
                            ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
                    if ("every".equals(a.cycle)) every.add(obj("noticetime", time));
                    if ("one".equals(a.cycle)) one.add(obj("noticetime", date(a.ontime) + " " + time));
                    if ("custom".equals(a.cycle)) {
                        for (String w : a.ontime.split(",")) custom.getJSONArray(WEEK[Integer.parseInt(w) - 1]).add(obj("noticetime", time));
                    }
                }
                return ok("获取成功", obj("every", every, "custom", custom, "one", one));
            }

            case "Reward/lists": {
                Baby b = baby(p);
                String keyword = p.get("keyword");
                Stream<Reward> s = rewards.values().stream().filter(r -> r.baby.equals(b.id)
                        && (keyword == null || r.title.contains(keyword.trim())));
                return ok("获取成功", page(s, p, r -> obj("reward_id", r.id, "title", r.title, "star", str(r.star),
                        "is_allow", b.usable >= r.star ? "yes" : "no")));
            }
            case "Reward/addReward":
            case "Reward/editReward": {
                Baby b = baby(p);
                String title = need(p, "title", "奖励名称不能为空");
                int star = num(p.get("star"), 0);
                if (star < 1 || star > 999) throw new Refused("星星数量应在1到999之间");
                Reward r;
                if (name.endsWith("addReward")) {
                    r = new Reward();
                    r.id = id();
                    r.baby = b.id;
                    rewards.put(r.id, r);
                } else {
                    r = reward(b, p.get("reward_id"));
                }
                r.title = title;
                r.star = star;
                return ok(name.endsWith("addReward") ? "添加成功" : "修改成功", null);
            }
            case "Reward/convert": {
                Baby b = baby(p);
                Reward r = reward(b, p.get("reward_id"));
                if (b.usable < r.star) throw new Refused("星星不足");
                b.usable -= r.star;
                b.used += r.star;
                Record rec = new Record();
                rec.id = id();
                rec.baby = b.id;
                rec.title = r.title;
                records.add(rec);
                return ok("兑换成功", null);
            }
            case "Reward/recordList": {
                Baby b = baby(p);
                List<Record> mine = records.stream().filter(r -> r.baby.equals(b.id)).collect(Collectors.toList());
                Collections.reverse(mine);
                return ok("获取成功", page(mine.stream(), p, r -> obj("reward_record_id", r.id, "title", r.title,
                        "is_over", r.isOver, "overtime", r.overtime)));
            }
            case "Reward/realize": {
                Baby b = baby(p);
                Record rec = records.stream().filter(r -> r.baby.equals(b.id) && r.id.equals(p.get("reward_record_id")))
                        .findFirst().orElseThrow(() -> new Refused("记录不存在"));
                if ("1".equals(rec.isOver)) throw new Refused("奖励已兑现");
                rec.isOver = "1";
                rec.overtime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                return ok("奖励已兑现", null);
            }

            case "Statistic/maps": {
                Baby b = baby(p);
                LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
                DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
                JSONArray day = new JSONArray(), week = new JSONArray(), month = new JSONArray();
                int[] max = new int[3];
                for (int i = 0; i < 7; i++) {
                    LocalDate d = today.minusDays(i);
                    max[0] = Math.max(max[0], earned(b, d, d, md.format(d), day));
                }
                for (int i = 0; i < 6; i++) {
                    LocalDate w = monday.minusWeeks(i);
                    max[1] = Math.max(max[1], earned(b, w, w.plusDays(6), md.format(w), week));
                }
                for (int i = 0; i < 6; i++) {
                    YearMonth m = YearMonth.from(today).minusMonths(i);
                    max[2] = Math.max(max[2], earned(b, m.atDay(1), m.atEndOfMonth(), m.getMonthValue() + "月", month));
                }
                return ok("获取成功", obj("star_total", str(b.total), "star_usable", str(b.usable), "star_use", str(b.used),
                        "day", day, "week", week, "month", month,
                        "todayStarMax", str(max[0]), "weekStarMax", str(max[1]), "monthStarMax", str(max[2])));
            }
            case "Statistic/spider": {
                Baby b = baby(p);
                JSONObject spider = obj();
                for (int a = 0; a < AREAS.length; a++) {
                    final int area = a;
                    double mean = done.stream().filter(d -> d.baby.equals(b.id)).mapToInt(d -> d.rates[area]).average().orElse(0);
                    spider.put(AREAS[a], BigDecimal.valueOf(mean * 2).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                }
                return ok("获取成功", obj("spider", spider));
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private JSONObject login(User u) {
        boolean hasBaby = babies.values().stream().anyMatch(b -> b.user.equals(u.id));
        return answer(hasBaby ? "1" : "2", hasBaby ? "登录成功" : "登录成功，请添加宝宝", obj("user_id", u.id));
    }

    private void avatar(Baby b, Part f) {
        if (f == null || f.data.length == 0) return;
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "";
        String name = "avatar" + id() + ext;
        uploads.put(name, f);
        b.avatar = "http://127.0.0.1:" + server.getAddress().getPort() + UPLOADS + name;
    }

    /** sets a task's fields from those sent; refuses a task without title, valid cycle or reminder time */
    private static void fill(Task t, Map<String, String> p) {
        if (p.containsKey("title")) t.title = p.get("title").trim();
        for (int a = 0; a < AREAS.length; a++) {
            if (!p.containsKey(AREAS[a])) continue;
            t.rates[a] = num(p.get(AREAS[a]), -1);
            if (t.rates[a] < 0 || t.rates[a] > 5) throw new Refused("评分应在0到5之间");
        }
        if (p.containsKey("cycle")) t.cycle = p.get("cycle");
        if (p.containsKey("ontime")) t.ontime = p.get("ontime").trim();
        if (p.containsKey("is_notice")) t.isNotice = p.get("is_notice");
        t.noticetime = p.getOrDefault("noticetime", "").trim();
        if (p.containsKey("detail")) t.detail = p.get("detail");
        if (t.title == null || t.title.isEmpty()) throw new Refused("任务名称不能为空");
        if ("every".equals(t.cycle)) {
            t.ontime = "";
        } else if (!("one".equals(t.cycle) && t.ontime.matches("-?\\d+")
                || "custom".equals(t.cycle) && t.ontime.matches("[1-7](,[1-7])*"))) {
            throw new Refused("one".equals(t.cycle) ? "请设置日期" : "请选择重复周期");
        }
        if ("1".equals(t.isNotice) && !t.noticetime.matches("-?\\d+")) throw new Refused("请选择提醒时间");
    }

    private static boolean due(Task a, LocalDate day) {
        switch (a.cycle) {
            case "one": return date(a.ontime).equals(day);
            case "every": return true;
            default: return Arrays.asList(a.ontime.split(",")).contains(String.valueOf(day.getDayOfWeek().getValue()));
        }
    }

    private Done finished(Task a, LocalDate day) {
        return done.stream().filter(d -> d.acceptId.equals(a.acceptId) && d.day.equals(day)).findFirst().orElse(null);
    }

    /** the stars a baby earned from..to (both included), added to list as {star, times} */
    private int earned(Baby b, LocalDate from, LocalDate to, String label, JSONArray list) {
        int star = done.stream().filter(d -> d.baby.equals(b.id) && !d.day.isBefore(from) && !d.day.isAfter(to))
                .mapToInt(d -> d.star).sum();
        list.add(obj("star", str(star), "times", label));
        return star;
    }

    private static LocalDate date(String epochSeconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(Long.parseLong(epochSeconds)), ZoneId.systemDefault());
    }

    private static LocalDate day(String days) {
        int i = Arrays.asList(DAYS).indexOf(days);
        if (i < 0) throw new Refused("日期错误");
        return LocalDate.now().minusDays(i);
    }

    private static <T> JSONArray page(Stream<T> s, Map<String, String> p, Function<T, JSONObject> f) {
        int page = Math.max(1, num(p.get("page"), 1));
        JSONArray list = new JSONArray();
        s.skip((long) (page - 1) * PAGE).limit(PAGE).forEach(x -> list.add(f.apply(x)));
        return list;
    }

    private User byMobile(String mobile) {
        return users.stream().filter(u -> u.mobile != null && u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow(() -> new Refused("用户不存在"));
    }

    private Baby baby(Map<String, String> p) {
        Baby b = babies.get(p.get("baby_id"));
        if (b == null) throw new Refused("宝宝不存在");
        return b;
    }

    private Baby own(User u, Map<String, String> p) {
        Baby b = baby(p);
        if (!b.user.equals(u.id)) throw new Refused("宝宝不存在");
        return b;
    }

    /** an experts' task or one of the baby's own */
    private Task task(Baby b, String id) {
        Task t = tasks.get(id);
        if (t == null || t.baby != null && !t.baby.equals(b.id)) throw new Refused("任务不存在");
        return t;
    }

    private Task taken(Baby b, String acceptId) {
        Task a = accepted.get(acceptId);
        if (a == null || !a.baby.equals(b.id)) throw new Refused("任务不存在");
        return a;
    }

    private Reward reward(Baby b, String id) {
        Reward r = rewards.get(id);
        if (r == null || !r.baby.equals(b.id)) throw new Refused("奖励不存在");
        return r;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String need(Map<String, String> p, String key, String message) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(message);
        return v.trim();
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(String message, Object data) {
        return answer("1", message, data);
    }

    private static JSONObject answer(String status, String message, Object data) {
        JSONObject o = obj("status", status, "message", message);
        if (data != null) o.put("data", data);
        return o;
    }
}
