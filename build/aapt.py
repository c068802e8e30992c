#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR dependencies that
maven-dependency-plugin copied to target/aars, puts their classes into target/classes,
rewrites their resources into a form Debian's aapt (API 29 framework) accepts, runs aapt
to write the R classes and the resource apk, and writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
unpacked = os.path.join(target, "aar")
gen = os.path.join(target, "generated-sources/r")
apk = os.path.join(target, "resources.ap_")
classes = os.path.join(target, "classes")
L_STAR = "0x01010647"  # android.R.attr.lStar (API 31), unknown to the API 29 framework apk

shutil.rmtree(unpacked, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(classes, exist_ok=True)

def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()

def write(path, text):
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)

def fix_styleables(text):
    out = []
    for part in re.split(r"(<declare-styleable.*?</declare-styleable>)", text, flags=re.S):
        if part.startswith("<declare-styleable"):
            seen = set()
            def attr(m):
                name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
                if name in seen or name == "android:lStar":
                    return ""
                seen.add(name)
                return re.sub(r'\s+format="[^"]*"', "", m.group(0)) if name.startswith("android:") else m.group(0)
            part = re.sub(r'<attr(\s[^>]*?)(?:/>|>.*?</attr>)', attr, part, flags=re.S)
        out.append(part)
    return "".join(out)

packages, res_dirs = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    package = re.search(r'package="([^"]+)"', read(os.path.join(dest, "AndroidManifest.xml"))).group(1)
    res = os.path.join(dest, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    packages.append(package)
    res_dirs.append(res)
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', read(path), re.S):
            macros[name] = value.strip()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = read(path)
        text = re.sub(r"<macro [^>]*>.*?</macro>", "", text, flags=re.S)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if "/values" in path:
            text = re.sub(r"<id(\s[^>]*?)/>", r'<item type="id"\1/>', text)
            text = re.sub(r"<id(\s[^>]*)>(.*?)</id>", r'<item type="id"\1>\2</item>', text)
            text = re.sub(r'<dimen(\s[^>]*)>([^<]*%)</dimen>', r'<item type="dimen" format="fraction"\1>\2</item>', text)
            text = fix_styleables(text)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
        write(path, text)

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework, "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-A", os.path.join(base, "src/main/assets"), "--custom-package", "com.selneza",
            "--extra-packages", ":".join(sorted(set(packages))), "-J", gen, "-F", apk]
subprocess.run(command, check=True)

# Put android:lStar back into ColorStateListItem, in id order, and renumber its indices.
for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    text = read(path)
    match = re.search(r"(public static final int\[\] ColorStateListItem = \{)(.*?)(\};)", text, re.S)
    if not match:
        continue
    ids = [i.strip() for i in match.group(2).split(",") if i.strip()]
    names = {}
    for name, index in re.findall(r"public static (?:final )?int ColorStateListItem_(\w+)\s*=\s*(\d+);", text):
        names[int(index)] = name
    entries = sorted([(ids[i], names[i]) for i in range(len(ids))] + [(L_STAR, "android_lStar")],
                     key=lambda e: int(e[0], 16))
    text = text[:match.start()] + match.group(1) + ", ".join(e[0] for e in entries) + match.group(3) + text[match.end():]
    text = re.sub(r"\s*public static (?:final )?int ColorStateListItem_\w+\s*=\s*\d+;", "", text)
    fields = "".join("\n        public static final int ColorStateListItem_%s = %d;" % (e[1], i)
                     for i, e in enumerate(entries))
    text = text.replace("public static final int[] ColorStateListItem = {", fields.lstrip("\n") + "\n        public static final int[] ColorStateListItem = {", 1)
    write(path, text)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
write(os.path.join(config, "test_config.properties"),
      "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selneza\n" % (apk, manifest))
