// Stub server: the methods of the stand-in for the vendor's webservice.php (com.soltevo app tests and
// local start; NOT the real service). Catalogue and starting state come from data.txt; everything else is in memory.
// Response shapes are those the client code reads (task classes in src/main/java/com/soltevo); all values are strings.
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

class Api {
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd/MM/yyyy"), DT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final int PAGE = 10;

    static class Cust { String id, name, contact, email, address, zip, password, stateId, district, contact2 = ""; }
    static class Product { String id, cust, serial, model, invoice; LocalDate dop; int years, ext; }
    static class Job {
        String id, no, cust, product = "", serial = "", model, callType, symptom, wtype, status, complaint, dealer = "",
                invoice = "", invoiceFile = "", dop = "", name, contact, address, zip, rating = "", comment = "";
        boolean rated; LocalDate date, closed; String updated = ""; double[] cost = new double[5];
        List<String[]> hist = new ArrayList<>();
    }
    static class Notif { String id, cust, title, comment, date, image; }
    static class Otp { String kind, contact, cust, otp; long expires; boolean used; }

    final Map<String, List<String[]>> cat = new HashMap<>();
    final Map<String, String> cfg = new HashMap<>();
    final Map<String, Cust> custs = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final List<Notif> notifs = new ArrayList<>();
    final List<Otp> otps = new ArrayList<>();
    final Set<String> usedCards = new HashSet<>();
    final List<Map<String, Object>> purchases = new ArrayList<>(), claims = new ArrayList<>(), appFeedback = new ArrayList<>();
    final Random rnd = new Random();
    Otp lastServiceOtp;
    int notifSeq;

    Api(Path file) throws Exception {
        String sec = "";
        for (String line : Files.readAllLines(file)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) { sec = line.substring(1, line.length() - 1); continue; }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            switch (sec) {
                case "config" -> cfg.put(f[0], f[1]);
                case "customer" -> {
                    Cust c = new Cust();
                    c.id = f[0]; c.name = f[1]; c.contact = f[2]; c.email = f[3]; c.address = f[4]; c.zip = f[5]; c.password = f[6];
                    String[] pin = row("pincode", c.zip);
                    c.stateId = pin == null ? "" : pin[1];
                    c.district = pin == null ? "" : pin[2];
                    custs.put(c.id, c);
                }
                case "product" -> addProduct(f[0], f[1], f[2], day(f[3]), f[4], Integer.parseInt(f[5]));
                case "job" -> {
                    Job j = newJob(f[0], f[1], custs.get(f[2]), products.get(f[3]));
                    j.callType = f[4]; j.symptom = f[5]; j.wtype = f[6]; j.status = f[7]; j.date = day(f[8]);
                    j.closed = f[9].isEmpty() ? null : day(f[9]); j.complaint = f[10];
                    String[] c = f[11].split(";");
                    for (int i = 0; i < 5; i++) j.cost[i] = Double.parseDouble(c[i]);
                    j.rating = f[12]; j.comment = f[13]; j.rated = !f[12].isEmpty();
                }
                case "notification" -> { notify(f[0], f[2], f[3]); notifs.get(notifs.size() - 1).date = D.format(day(f[1])) + " 09:00"; }
                case "history" -> { String[] w = f[1].split(" "); hist(jobs.get(f[0]), D.format(day(w[0])) + " " + w[1], f[2]); }
                default -> cat.computeIfAbsent(sec, k -> new ArrayList<>()).add(f);
            }
        }
    }

    // ---- helpers --------------------------------------------------------------------------------------------
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    static Map<String, Object> one(String root, Map<String, Object> item) { return m(root, List.of(item)); }
    static String nz(String a, String b) { return a == null || a.isEmpty() ? b : a; }
    static String fmt(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    static int num(String s, int dflt) { try { return Integer.parseInt(s.strip()); } catch (Exception e) { return dflt; } }
    static String nextId(Collection<String> ids, int min) {
        int n = min;
        for (String id : ids) n = Math.max(n, num(id, 0) + 1);
        return String.valueOf(n);
    }
    /** dd/MM/yyyy, or "today", "today-200", "today+5" (days), so that the data stays current */
    static LocalDate day(String s) {
        return s.startsWith("today") ? LocalDate.now().plusDays(s.length() > 5 ? Long.parseLong(s.substring(5).replace("+", "")) : 0) : LocalDate.parse(s, D);
    }
    /** first non-empty parameter among the names (the client's names vary between calls) */
    static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.isBlank() && !v.equals("null") && !v.startsWith("Please Select")) return v.strip();
        }
        return "";
    }
    List<String[]> rows(String sec) { return cat.getOrDefault(sec, List.of()); }
    String[] row(String sec, String id) {
        for (String[] r : rows(sec)) if (r[0].equalsIgnoreCase(id)) return r;
        return null;
    }
    String col(String sec, String id, int i) { String[] r = row(sec, id); return r == null ? "" : r[i]; }
    List<Object> list(String sec, Predicate<String[]> keep, Function<String[], Object> f, Object... first) {
        List<Object> out = new ArrayList<>(List.of(first));
        for (String[] r : rows(sec)) if (keep.test(r)) out.add(f.apply(r));
        return out;
    }
    Cust byContact(String contact) {
        for (Cust c : custs.values()) if (c.contact.equals(contact)) return c;
        return null;
    }
    Product bySerial(String serial) {
        for (Product p : products.values()) if (p.serial.equalsIgnoreCase(serial)) return p;
        return null;
    }
    Product addProduct(String id, String cust, String serial, LocalDate dop, String invoice, int years) {
        Product p = new Product();
        p.id = id; p.cust = cust; p.serial = serial; p.model = col("serial", serial, 1); p.dop = dop; p.invoice = invoice; p.years = years;
        products.put(id, p);
        return p;
    }
    LocalDate expiry(Product p) { return p.dop.plusYears(p.years + p.ext); }
    Job newJob(String id, String no, Cust c, Product p) {
        Job j = new Job();
        j.id = id; j.no = no; j.cust = c.id; j.name = c.name; j.contact = c.contact; j.address = c.address; j.zip = c.zip;
        if (p != null) { j.product = p.id; j.serial = p.serial; j.model = p.model; j.dop = D.format(p.dop); }
        jobs.put(id, j);
        return j;
    }
    void notify(String cust, String title, String text) {
        Notif n = new Notif();
        n.id = String.valueOf(++notifSeq); n.cust = cust; n.title = title; n.comment = text;
        n.date = DT.format(LocalDateTime.now()); n.image = cfg.getOrDefault("notify_image", "");
        notifs.add(n);
    }
    /** a status-history row of a job; each one is also a notification to the job's customer */
    void hist(Job j, String when, String text) {
        j.hist.add(new String[]{when, text});
        j.updated = when;
        notify(j.cust, "Job " + j.no, text);
        notifs.get(notifs.size() - 1).date = when;
    }
    String now() { return DT.format(LocalDateTime.now()); }
    Map<String, Object> profile(Cust c) {
        return m("customer_id", c.id, "name", c.name, "contact", c.contact, "contact2", c.contact2, "email", c.email,
                "address", c.address, "zip", c.zip, "zipcode", c.zip, "state_id", c.stateId, "state_name", col("state", c.stateId, 1),
                "district", c.district, "otpCheck", cfg.get("otpCheck"),
                "serviceRequestFromSerialNoMandatory", cfg.get("serviceRequestFromSerialNoMandatory"),
                "regFormSerialNoMandatory", cfg.get("regFormSerialNoMandatory"));
    }
    Map<String, Object> status(String key, String code, String msg) { return m(key, code, "message", msg); }
    Otp issue(String kind, String contact, String cust) {
        Otp o = new Otp();
        o.kind = kind; o.contact = contact; o.cust = cust; o.otp = String.format("%04d", rnd.nextInt(10000));
        o.expires = System.currentTimeMillis() + 1000L * num(cfg.getOrDefault("otp_validity_seconds", "600"), 600);
        otps.add(o);
        WebServiceStub.log("OTP " + contact + " " + nz(cust, "-") + " " + o.otp);
        return o;
    }
    /** "1" ok (the OTP is used up), "2" mismatch, "3" expired */
    String verify(Predicate<Otp> mine, String otp) {
        Otp hit = null;
        for (Otp o : otps) if (mine.test(o) && !o.used && o.otp.equals(otp.strip())) hit = o;
        if (hit == null) return "2";
        if (hit.expires <= System.currentTimeMillis()) return "3";
        hit.used = true;
        return "1";
    }
    Map<String, Object> model(String[] r) { return m("model_id", r[0], "model_no", r[2], "model_name", r[3], "division_id", r[1]); }
    List<Object> models(String div) { return list("model", r -> r[1].equals(div), this::model, m("model_id", "0", "model_no", "Select Model", "model_name", "Select Model")); }
    List<Object> serials(Cust c) {
        List<Object> out = new ArrayList<>(List.of(m("serial_id", "0", "serial_no", "Please Select Serial No.")));
        for (Product p : products.values()) if (c != null && p.cust.equals(c.id)) out.add(m("serial_id", p.id, "serial_no", p.serial));
        return out;
    }
    List<Object> callTypes() { return list("calltype", r -> true, r -> m("call_type_id", r[0], "name", r[1]), m("call_type_id", "0", "name", "Select Service Type")); }
    List<Object> symptoms() { return list("symptom", r -> true, r -> m("symptom_id", r[0], "symptom_code", r[1], "symptom_desc", r[2]), m("symptom_id", "0", "symptom_code", "", "symptom_desc", "Select Symptom")); }
    List<Object> warranties() { return list("warrantytype", r -> true, r -> m("warranty_type_id", r[0], "name", r[1]), m("warranty_type_id", "0", "name", "Select Warranty Type")); }
    List<Object> states(String placeholderId) { return list("state", r -> true, r -> m("state_id", r[0], "state_name", r[1]), m("state_id", placeholderId, "state_name", "Select State")); }
    Map<String, Object> product(Product p) {
        Cust c = custs.get(p.cust);
        boolean active = !expiry(p).isBefore(LocalDate.now());
        String wid = active ? (p.ext > 0 ? "3" : "1") : "2", div = col("model", p.model, 1);
        return m("product_serial_id", p.id, "serial_no", p.serial, "invoice_no", p.invoice, "product_type_id", div,
                "product_type", col("division", div, 1), "product_model_id", p.model, "product_model", col("model", p.model, 2),
                "model_name", col("model", p.model, 3), "purchase_date", D.format(p.dop), "warranty_expiry_date", active ? "active" : "expired",
                "warranty_valid_till", D.format(expiry(p)), "warranty_years", String.valueOf(p.years + p.ext), "warranty_id", wid,
                "warranty_type", col("warrantytype", wid, 1), "cust_state_id", c.stateId, "cust_state_name", col("state", c.stateId, 1),
                "cust_district", c.district, "list_status", "1");
    }
    Map<String, Object> job(Job j) {
        return m("service_id", j.id, "job_no", j.no, "date", D.format(j.date), "job_date", D.format(j.date),
                "job_closing_date", j.closed == null ? "" : D.format(j.closed), "status_id", j.status, "status", col("status", j.status, 1),
                "feedback_status", j.rated ? "1" : "0", "feedback_rating", j.rating, "feedback_comment", j.comment,
                "last_update", j.updated, "serial_no", j.serial, "model_no", col("model", j.model, 2), "list_status", "1");
    }

    // ---- methods -------------------------------------------------------------------------------------------
    Object call(String method, Map<String, String> p) {
        Cust c = custs.get(p.getOrDefault("customer_id", ""));
        Job j = jobs.get(p.getOrDefault("service_id", ""));
        switch (method) {
            case "user_registration": {
                String contact = first(p, "contact");
                if (first(p, "name").isEmpty() || contact.isEmpty() || first(p, "password").isEmpty())
                    return one("user_registration", status("service_status", "0", "Name, contact and password are required"));
                if (byContact(contact) != null) return one("user_registration", status("service_status", "2", "This number is already registered"));
                c = new Cust();
                c.id = nextId(custs.keySet(), 1001); c.name = first(p, "name"); c.contact = contact; c.contact2 = first(p, "contact2");
                c.email = first(p, "email"); c.address = first(p, "address"); c.zip = first(p, "zip"); c.password = p.get("password");
                String[] pin = row("pincode", c.zip);
                c.stateId = nz(first(p, "state_id"), pin == null ? "" : pin[1]);
                c.district = nz(first(p, "district"), pin == null ? "" : pin[2]);
                custs.put(c.id, c);
                Map<String, Object> r = status("service_status", "1", "Registration successful");
                r.putAll(profile(c));
                return one("user_registration", r);
            }
            case "user_login": {
                c = byContact(first(p, "contact"));
                if (c == null) return one("user_login", status("service_status", "3", "This number is not registered"));
                if (!c.password.equals(p.getOrDefault("password", ""))) return one("user_login", status("service_status", "2", "Invalid contact number or password"));
                Map<String, Object> r = status("service_status", "1", "Login successful");
                r.putAll(profile(c));
                return one("user_login", r);
            }
            case "forgot_pass": {
                c = byContact(first(p, "contact"));
                if (c == null) return one("password_reset", status("service_status", "4", "No customer with this number"));
                issue("reset", c.contact, c.id);
                Map<String, Object> r = status("service_status", "1", "OTP sent to your registered mobile number");
                r.put("customer_id", c.id);
                return one("password_reset", r);
            }
            case "change_pass": {
                if (c == null) return one("change_password", status("service_status", "4", "No such customer"));
                String cid = c.id, s = verify(o -> o.kind.equals("reset") && o.cust.equals(cid), first(p, "otp"));
                if (s.equals("1")) c.password = p.getOrDefault("password", "");
                return one("change_password", status("service_status", s, s.equals("1") ? "Password changed" : s.equals("2") ? "OTP mismatched" : "OTP expired"));
            }
            case "generateOtp": {
                String contact = first(p, "contactNo", "contact");
                if (contact.isEmpty()) return m("generateOtp", m("status", "0", "msg", "Contact number is required", "customer_id", ""));
                Cust owner = byContact(contact);
                lastServiceOtp = issue("service", contact, owner == null ? "" : owner.id);
                return m("generateOtp", m("status", "1", "msg", "OTP sent to " + contact, "customer_id", owner == null ? "" : owner.id));
            }
            case "checkOtp": {
                String cid = p.getOrDefault("customer_id", "");
                String s = verify(o -> o.kind.equals("service") && (o.cust.equals(cid) || o == lastServiceOtp), first(p, "otp"));
                return m("checkOtp", m("status", s, "msg", s.equals("1") ? "OTP verified" : s.equals("2") ? "OTP mismatched" : "OTP expired"));
            }
            case "get_profile_details": {
                if (c == null) return m("profile_details", List.of());
                Map<String, Object> r = profile(c);
                r.put("service_status", "1");
                return one("profile_details", r);
            }
            case "edit_profile": {
                if (c == null) return one("edit_profile", status("service_status", "0", "No such customer"));
                Cust owner = byContact(first(p, "contact"));
                if (owner != null && owner != c) return one("edit_profile", status("service_status", "2", "This number is registered to another account"));
                c.name = nz(first(p, "name"), c.name); c.contact = nz(first(p, "contact"), c.contact); c.email = nz(first(p, "email"), c.email);
                c.address = nz(first(p, "address"), c.address);
                String[] pin = row("pincode", first(p, "zip"));
                if (!first(p, "zip").isEmpty()) c.zip = first(p, "zip");
                if (pin != null) { c.stateId = pin[1]; c.district = pin[2]; }
                Map<String, Object> r = status("service_status", "1", "Profile updated");
                r.putAll(profile(c));
                return one("edit_profile", r);
            }
            case "user_logout": {
                if (c == null) return one("user_logout", status("service_status", "0", "No such customer"));
                return one("user_logout", status("service_status", "1", "Logged out"));
            }
            case "fetchNotificationImages": {
                String ver = cfg.get("version"), client = first(p, "versionLatest");
                String msg = !client.isEmpty() && newer(ver, client) ? cfg.get("update_message").replace("{version}", ver) : "";
                List<Object> imgs = list("image", r -> r[0].equals("notification"), r -> m("notificationImageId", r[1],
                        "notificationImageTitle", r[2], "notificationImageLink", r[3], "timeout", cfg.get("flash_timeout")));
                return m("notificationImage", m("status", imgs.isEmpty() ? "0" : "1", "message", msg, "version", ver, "notificationImages", imgs));
            }
            case "fetch_all_list": {
                List<Object> divs = list("division", r -> true, r -> m("division_id", r[0], "division_name", r[1], "model_list", models(r[0])),
                        m("division_id", "0", "division_name", "Select Product", "model_list", models("0")));
                return one("all_list", m("state_list", states("0"), "division_list", divs, "serial_list", serials(c),
                        "calltype_list", callTypes(), "symptom_list", symptoms(), "warranty_list", warranties()));
            }
            case "fetch_state_list": return m("state_list", states(""));
            case "fetch_call_type_list": return m("call_list", callTypes());
            case "fetch_symptom_list": return m("sympton_list", symptoms());
            case "fetch_warranty_list": return m("warranty_list", warranties());
            case "fetch_serial_list": return m("serial_list", serials(c));
            case "fetch_model_list": return m("model_list", models(first(p, "type_id")));
            case "fetch_prod_type_list":
                return m("type_list", list("division", r -> true, r -> m("type_id", r[0], "name", r[1]), m("type_id", "0", "name", "Select Product")));
            case "fetchDistrictsByState": {
                List<Object> ds = list("district", r -> r[0].equals(first(p, "state_id")), r -> m("district", r[1]));
                return m("districtList", m("status", ds.isEmpty() ? "0" : "1", "districtList", ds));
            }
            case "fetchStateDistrictByPincode": {
                String[] r = row("pincode", first(p, "pincode"));
                if (r == null) return m("stateDistrict", m("status", "0", "message", "No state or district found for this pincode"));
                return m("stateDistrict", m("status", "1", "StateID", r[1], "StateName", col("state", r[1], 1), "district", r[2], "pincode", r[0]));
            }
            case "fetchFranchiseByPincode": {
                String pin = first(p, "pincode"), st = first(p, "state_id"), dist = first(p, "district");
                String[] pr = row("pincode", pin);
                List<Object> fs = list("franchise", r -> pin.isEmpty() ? r[5].equals(st) && r[6].equalsIgnoreCase(dist)
                        : r[4].equals(pin) || pr != null && r[6].equals(pr[2]),
                        r -> m("branchId", r[0], "branchName", r[1], "branchAddress", r[2], "branchContact", r[3]));
                return m("franchiseList", m("status", fs.isEmpty() ? "0" : "1", "franchiseList", fs));
            }
            case "fetchCustomerCares": {
                List<Object> cc = list("customercare", r -> true, r -> m("customercareId", r[0], "customercareTitle", r[1], "customercarePhn", r[2]));
                return m("customercares", m("status", cc.isEmpty() ? "0" : "1", "customercarePhn", cc));
            }
            case "fetchModelByBrand": {
                List<Object> ms = list("model", r -> true, this::model);
                return m("models", m("status", ms.isEmpty() ? "0" : "1", "model", ms));
            }
            case "fetchDocumentByModel": {
                String mid = first(p, "model_id");
                Function<String[], Object> doc = r -> m("documentId", r[0], "documentTitle", r[3], "documentDesc", r[4], "documentFile", r[5], "documentImage", r[6]);
                List<Object> pdf = list("document", r -> r[1].equals(mid) && r[2].equals("pdf"), doc), vid = list("document", r -> r[1].equals(mid) && r[2].equals("video"), doc);
                return m("documents", m("status", pdf.isEmpty() && vid.isEmpty() ? "0" : "1", "pdfDocument", pdf, "youTubeDocument", vid));
            }
            case "fetchSliderImages":
                return m("slider", m("status", "1", "sliderImages", list("image", r -> r[0].equals("slider"),
                        r -> m("sliderImageId", r[1], "sliderImageTitle", r[2], "sliderImageLink", r[3]))));
            case "fetchBannerImages":
                return m("banner", m("status", "1", "bannerImages", list("image", r -> r[0].equals("banner"),
                        r -> m("bannerImageId", r[1], "bannerImageTitle", r[2], "bannerImageLink", r[3], "bannerImagePage", r[4]))));
            case "getAllLink": {
                Map<String, Object> r = m("status", "1");
                for (String k : List.of("aboutLink", "contactLink", "contactMessage", "contactEmail", "contactNo", "privacyPolicyLink",
                        "termsAndConditionsLink", "cancellationAndRefundLink", "websiteLink", "faqLink")) r.put(k, cfg.getOrDefault(k, ""));
                return m("getAllLink", r);
            }
            case "send_faq": return one("faq_link", status("service_status", "1", cfg.get("faqLink")));
            case "serviceCenterNetwork": return m("faq_link", m("status", "1", "serviceCenterNetwork", cfg.get("serviceCenterNetworkLink")));
            case "register_extended_warranty": {
                String serial = first(p, "serial_no");
                String[] s = row("serial", serial);
                if (c == null) return one("extended_warranty", status("service_status", "0", "Please log in again"));
                if (s == null) return one("extended_warranty", status("service_status", "0", "Serial number " + serial + " is not a valid product serial number"));
                Product pr = bySerial(serial);
                if (pr != null) return one("extended_warranty", status("service_status", "2", "Serial number " + s[0]
                        + (pr.cust.equals(c.id) ? " is already registered to you" : " is already registered")));
                int years = num(first(p, "warranty_year"), 0);
                pr = addProduct(nextId(products.keySet(), 301), c.id, s[0], LocalDate.now(), first(p, "invoice_no"),
                        years > 0 ? years : num(col("model", s[1], 4), 1));
                String msg = col("model", pr.model, 2) + " (serial " + pr.serial + ") is registered with " + pr.years
                        + " year(s) warranty, valid till " + D.format(expiry(pr));
                notify(c.id, "Product registered", msg);
                Map<String, Object> r = status("service_status", "1", msg);
                r.putAll(m("product_serial_id", pr.id, "serial_no", pr.serial, "model_id", pr.model, "warranty_year", String.valueOf(pr.years)));
                return one("extended_warranty", r);
            }
            case "fetch_product_list": {
                List<Object> all = new ArrayList<>();
                for (Product pr : products.values()) if (c != null && pr.cust.equals(c.id)) all.add(product(pr));
                int page = num(p.getOrDefault("page", "0"), 0);
                if (page >= 1 && all.isEmpty()) return one("product_list", m("list_status", "0", "message", "No products registered"));
                return m("product_list", page < 1 ? all : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
            }
            case "fetchSerialWarrantyList": {
                Product pr = products.get(first(p, "product_serial_id"));
                List<Object> plans = pr == null || !col("serial", pr.serial, 2).equals("yes") ? List.of()
                        : list("plan", r -> r[1].equals(pr.model), r -> m("warrantySerialManageId", r[0], "warrantySerialTitle", r[2],
                        "warrantySerialDesc", r[3], "noOfYear", r[4], "warrantySerialCost", r[5]));
                return m("SerialWarrantyList", m("status", plans.isEmpty() ? "0" : "1", "message",
                        plans.isEmpty() ? "No extended warranty available for this product" : "", "warrantySerial", plans));
            }
            case "purchaseTermsAndConditions": {
                String years = first(p, "noOfYear"), model = first(p, "modelNo", "model_no");
                if (years.isEmpty()) return m("purchaseTermsAndConditions", m("status", "0", "message", "Warranty period is required"));
                return m("purchaseTermsAndConditions", m("status", "1", "message", cfg.get("terms").replace("{years}", years).replace("{model}", model)));
            }
            case "purchaseSerialWarranty": {
                Product pr = products.get(first(p, "product_serial_id"));
                String[] plan = row("plan", first(p, "warrantyserial_manage_id"));
                String err = c == null || pr == null || !pr.cust.equals(c.id) ? "This product is not registered to you"
                        : plan == null || !plan[1].equals(pr.model) ? "Invalid warranty plan"
                        : first(p, "txn_id").isEmpty() ? "Payment not received" : null;
                if (err != null) return one("purchaseWarranty", m("status", "0", "service_status", "0", "message", err));
                pr.ext += num(plan[4], 0);
                purchases.add(m("customer_id", c.id, "product_serial_id", pr.id, "plan", plan[0], "txn_id", first(p, "txn_id"),
                        "bank_txn_id", first(p, "bank_txn_id"), "order_id", first(p, "order_id"), "amount", first(p, "tax_amount"), "date", now()));
                String msg = plan[2] + " purchased for serial " + pr.serial + ", warranty valid till " + D.format(expiry(pr)) + " (transaction " + first(p, "txn_id") + ")";
                notify(c.id, "Extended warranty", msg);
                return one("purchaseWarranty", m("status", "1", "service_status", "1", "message", msg));
            }
            case "claimWarranty": {
                Product pr = products.get(first(p, "product_serial_id"));
                if (pr == null) pr = bySerial(first(p, "product_serial_no"));
                String card = first(p, "warranty_serial_no");
                String[] cr = row("card", card);
                String s = c == null || pr == null || !pr.cust.equals(c.id) ? "0" : cr == null ? "2" : usedCards.contains(cr[0]) ? "3" : "1";
                String msg = switch (s) {
                    case "0" -> "This product is not registered to you";
                    case "2" -> "Invalid warranty serial number " + card;
                    case "3" -> "Warranty serial number " + cr[0] + " is already claimed";
                    default -> null;
                };
                if (msg == null) {
                    usedCards.add(cr[0]);
                    pr.ext += num(cr[1], 0);
                    claims.add(m("customer_id", c.id, "product_serial_id", pr.id, "warranty_serial_no", cr[0], "date", now()));
                    msg = "Warranty claimed: " + cr[1] + " year(s) added to serial " + pr.serial + ", valid till " + D.format(expiry(pr));
                    notify(c.id, "Warranty claimed", msg);
                }
                return one("SerialWarrantyList", m("status", s, "service_status", s, "message", msg));
            }
            case "add_service_request": {
                if (c == null) return one("add_service_request", status("service_status", "0", "Please log in again"));
                String model = first(p, "model_id", "product_model_id", "modeltypetypeid"), ct = first(p, "call_type_id", "call_type_ids");
                String serial = first(p, "serial_no", "serialnoothers", "product_serial_no", "myserialnos", "serialnos");
                Product pr = bySerial(serial);
                // a request for one of "my products" names the registered serial, not the model
                if (model.isEmpty() && pr != null && pr.cust.equals(c.id)) model = pr.model;
                if (row("model", model) == null || model.equals("0")) return one("add_service_request", status("service_status", "2", "Please select a valid model"));
                if (row("calltype", ct) == null) return one("add_service_request", status("service_status", "2", "Please select a service type"));
                j = newJob(nextId(jobs.keySet(), 5001), "", c, pr != null && pr.cust.equals(c.id) ? pr : null);
                j.no = "SLT" + String.format("%06d", num(j.id, 0));
                j.serial = serial; j.model = model; j.callType = ct; j.symptom = first(p, "symptom_id", "symptom_ids");
                j.wtype = first(p, "warranty_type_id", "warranty_type_ids"); j.status = "1"; j.date = LocalDate.now();
                j.complaint = first(p, "complain", "complaint", "customer_complaint"); j.dealer = first(p, "dealer");
                j.invoice = first(p, "invoice_no"); j.invoiceFile = first(p, "_file", "invoice_file", "invoice");
                String dop = first(p, "purchase_date", "date", "dop");
                try { dop = D.format(LocalDate.parse(dop, DateTimeFormatter.ofPattern("y-M-d"))); } catch (Exception e) { /* dd/MM/yyyy or text */ }
                j.dop = nz(dop, j.dop);
                if (first(p, "self_login").equals("0")) {
                    j.name = nz(first(p, "name"), j.name); j.contact = nz(first(p, "contact"), j.contact);
                    j.address = nz(first(p, "address"), j.address); j.zip = nz(first(p, "zip", "pincode"), j.zip);
                }
                hist(j, now(), "Service request registered for " + col("model", model, 2) + ", job no " + j.no);
                Map<String, Object> r = status("service_status", "1", "Your service request is registered. Job number: " + j.no);
                r.putAll(m("job_no", j.no, "service_id", j.id, "warranty_status", j.no));
                return one("add_service_request", r);
            }
            case "fetch_service_list": {
                List<Object> out = new ArrayList<>();
                for (Job x : jobs.values()) if (c != null && x.cust.equals(c.id)) out.add(0, job(x));
                return out.isEmpty() ? one("service_list", m("list_status", "0", "service_status", "0", "message", "No service requests")) : m("service_list", out);
            }
            case "fetch_service_details": {
                if (j == null) return m("service_details", List.of());
                double sub = j.cost[0] + j.cost[1] + j.cost[2] + j.cost[3];
                String st = nz(col("pincode", j.zip, 1), custs.get(j.cust).stateId);
                List<Object> h = new ArrayList<>();
                for (String[] x : j.hist) h.add(m("notify_date", x[0], "comment", x[1]));
                Map<String, Object> r = job(j);
                r.putAll(m("customer_name", j.name, "customer_contact", j.contact, "customer_address", j.address, "customer_state", col("state", st, 1),
                        "state_name", col("state", st, 1), "zip", j.zip, "model_name", col("model", j.model, 3), "purchase_date", j.dop,
                        "warranty_type", col("warrantytype", j.wtype, 1), "call_type", col("calltype", j.callType, 1), "symptom", col("symptom", j.symptom, 2),
                        "customer_complaint", j.complaint, "dealer", j.dealer, "invoice_no", j.invoice, "invoice_file", j.invoiceFile,
                        "service_charge", fmt(j.cost[0]), "part_total_cost", fmt(j.cost[1]), "travel_cost", fmt(j.cost[2]), "misc_expense", fmt(j.cost[3]),
                        "disc_amt", fmt(j.cost[4]), "sub_total", fmt(sub), "net_payable", fmt(sub - j.cost[4]), "notification_data", h));
                return one("service_details", r);
            }
            case "approve_estimate": {
                if (j == null) return one("approve_estimate", status("service_status", "0", "No such service request"));
                if (!j.status.equals("4")) return one("approve_estimate", status("service_status", "2", "No estimate is awaiting approval for job " + j.no));
                j.status = "5";
                double net = j.cost[0] + j.cost[1] + j.cost[2] + j.cost[3] - j.cost[4];
                hist(j, now(), "Estimate of Rs. " + fmt(net) + " approved by the customer");
                return one("approve_estimate", status("service_status", "5", "Estimate approved for job " + j.no));
            }
            case "add_user_feedback": {
                String rating = first(p, "rating", "ratedValue", "feedback_rating"), comment = first(p, "comment", "feedback_comment");
                float f;
                try { f = Float.parseFloat(rating); } catch (Exception e) { f = 0; }
                if (f <= 0 || f > 5) return one("add_user_feedback", status("service_status", "0", "Please give a rating from 1 to 5"));
                if (j == null) {
                    appFeedback.add(m("customer_id", c == null ? "" : c.id, "service_id", p.getOrDefault("service_id", ""), "rating", String.valueOf(f), "comment", comment, "date", now()));
                    return one("add_user_feedback", status("service_status", "1", "Thank you for your feedback"));
                }
                if (c != null && !j.cust.equals(c.id)) return one("add_user_feedback", status("service_status", "0", "This service request is not yours"));
                if (!j.status.equals("7") && !j.status.equals("8")) return one("add_user_feedback", status("service_status", "3", "Feedback can be given once job " + j.no + " is closed"));
                if (j.rated) return one("add_user_feedback", status("service_status", "2", "Feedback already given for job " + j.no));
                j.rated = true; j.rating = String.valueOf(f); j.comment = comment; j.updated = now();
                notify(j.cust, "Job " + j.no, "Thank you for rating job " + j.no + " " + j.rating + "/5");
                Map<String, Object> r = status("service_status", "1", "Thank you for your feedback");
                r.putAll(m("service_id", j.id, "job_no", j.no, "feedback_rating", j.rating, "feedback_comment", j.comment));
                return one("add_user_feedback", r);
            }
            case "fetch_notification_list": {
                List<Object> all = new ArrayList<>();
                for (Notif n : notifs) if (c != null && n.cust.equals(c.id))
                    all.add(0, m("notify_id", n.id, "title", n.title, "comment", n.comment, "date", n.date, "image", n.image, "service_status", "1"));
                int page = Math.max(1, num(p.getOrDefault("page", "1"), 1));
                if (all.isEmpty()) return one("notification_list", status("service_status", "0", "No notifications"));
                return m("notification_list", all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
            }
            case "delete_notification": {
                boolean gone = notifs.removeIf(n -> n.id.equals(first(p, "notify_id")));
                return one("notification_delete", m("setvice_status", gone ? "1" : "0", "service_status", gone ? "1" : "0"));
            }
            default: return null;
        }
    }

    static boolean newer(String server, String client) {
        String[] a = server.split("\\."), b = client.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
