#!/usr/bin/env python3
"""Does the Android plugin's part of the build, in generate-sources.

- unpacks each AAR that dependency:copy-dependencies put in target/aars: its classes.jar (and
  libs/*.jar) into target/classes, its res/ into target/aar-res/<name>/res with two aapt2-only
  forms rewritten for Debian's aapt;
- copies src/main/java, less the files named in build/excluded-sources.txt, and stubs/app/java
  into target/generated-sources/app, the source root that kotlinc and javac compile;
- runs aapt over the app's and the AARs' resources: R classes for the app and each library
  package, and target/resources.ap_;
- writes com/android/tools/test_config.properties for Robolectric.
Usage: android-resources.py <project dir> [<build dir>]
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, "target")
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")
app_src = os.path.join(target, "generated-sources", "app")
r_src = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
# packages whose R the code names that no AAR here declares
EXTRA_PACKAGES = ["com.luck.picture.lib", "com.umeng.umzid", "androidx.media"]

os.makedirs(classes, exist_ok=True)
os.makedirs(aar_res, exist_ok=True)


def fix_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        body = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                      lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        seen = set()

        def once(a):  # aapt refuses an attr named twice in one styleable
            if a.group(1) in seen:
                return ""
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr\s+name="([^"]+)"\s*/>', once, body)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def declare_layout_ids(res):
    """aapt does not see an @id that a layout names before the @+id that makes it"""
    ids = set()
    for d in os.listdir(res):
        if d.startswith("layout"):
            for f in os.listdir(os.path.join(res, d)):
                ids.update(re.findall(r"@\+id/([\w.]+)", open(os.path.join(res, d, f), encoding="utf-8").read()))
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "layout_ids.xml"), "w") as f:
            f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")


packages, res_dirs = [], []
for aar in sorted(os.listdir(os.path.join(target, "aars"))):
    if not aar.endswith(".aar"):
        continue
    name = aar[:-4]
    out = os.path.join(aar_res, name)
    stamp = os.path.join(out, ".unpacked-2")
    with zipfile.ZipFile(os.path.join(target, "aars", aar)) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        packages.append(pkg)
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(z.open(entry)) as jar:
                        for j in jar.namelist():
                            # META-INF is dropped but for services and the .kotlin_module files,
                            # without which Kotlin sees no top-level functions (core-ktx's isVisible)
                            if j.endswith("/") or j.startswith("META-INF/") and not (
                                    j.startswith("META-INF/services") or j.endswith(".kotlin_module")):
                                continue
                            dest = os.path.join(classes, j)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            with open(dest, "wb") as f:
                                f.write(jar.read(j))
                elif entry.startswith("res/") and not entry.endswith("/"):
                    dest = os.path.join(out, entry)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(entry)
                    if re.match(r"res/values[^/]*/.*\.xml$", entry):
                        data = fix_values(data.decode("utf-8")).encode("utf-8")
                    with open(dest, "wb") as f:
                        f.write(data)
            if os.path.isdir(os.path.join(out, "res")):
                declare_layout_ids(os.path.join(out, "res"))
            open(stamp, "w").close()
    if os.path.isdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))

# the compiled source set: src/main/java less build/excluded-sources.txt, and stubs/app/java;
# EXTRA_EXCLUDES may name a file listing more paths (relative to the project) to leave out
def listed(path):
    if not path or not os.path.exists(path):
        return set()
    return {l.split("#", 1)[0].strip() for l in open(path)} - {""}


excluded = {"src/main/java/" + p for p in listed(os.path.join(base, "build", "excluded-sources.txt"))}
excluded |= listed(os.environ.get("EXTRA_EXCLUDES"))
wanted = {}
for root in ("src/main/java", "stubs/app/java"):
    for d, _, files in os.walk(os.path.join(base, root)):
        for f in files:
            path = os.path.relpath(os.path.join(d, f), base)
            if path not in excluded:
                wanted[os.path.relpath(path, root)] = os.path.join(base, path)
for d, _, files in os.walk(app_src):
    for f in files:
        if os.path.relpath(os.path.join(d, f), app_src) not in wanted:
            os.remove(os.path.join(d, f))
for rel, src in wanted.items():
    dest = os.path.join(app_src, rel)
    if not os.path.exists(dest) or os.path.getmtime(dest) != os.path.getmtime(src):
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(src, dest)

# R and the resource apk
shutil.rmtree(r_src, ignore_errors=True)
os.makedirs(r_src)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
assets = os.path.join(base, "src", "main", "assets")
app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
extra = sorted(set(packages + EXTRA_PACKAGES) - {app_pkg})
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
       "-M", manifest, "-I", framework, "-J", r_src, "-F", os.path.join(target, "resources.ap_"),
       "--extra-packages", ":".join(extra)]
for r in [os.path.join(base, "src", "main", "res")] + res_dirs:
    if os.path.isdir(r):
        cmd += ["-S", r]
if os.path.isdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)

props = os.path.join(classes, "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(props), exist_ok=True)
with open(props, "w") as f:
    f.write(f"android_merged_manifest={manifest}\n")
    f.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n")
    f.write(f"android_merged_assets={assets}\n")
    f.write(f"android_custom_package={app_pkg}\n")
