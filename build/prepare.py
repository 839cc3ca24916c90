#!/usr/bin/env python3
"""Build step before compiling (run by Maven in generate-sources, from the project's root).

- Copies the first-commit sources, less those named in build/left-out.txt, to target/src.
- Unpacks each AAR that Maven copied to target/aars: its classes onto the class path
  (target/classes, or target/test-classes for the test AARs), its resources for aapt.
- Runs Debian's aapt on the app's and the AARs' resources against the API 29 framework: it makes
  isleofman.rider.R in target/generated-sources/r and the resource package that Robolectric loads,
  named with the manifest in com/android/tools/test_config.properties; then the AARs' R classes.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FIRST_COMMIT_FILES = 595
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "isleofman.rider"

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")


def copy_sources():
    with open(os.path.join(root, "build", "left-out.txt")) as f:
        left_out = {l.strip() for l in f if l.strip() and not l.startswith("#")}
    src, out = os.path.join(root, "src", "main", "java"), os.path.join(target, "src")
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for name in files:
            path = os.path.relpath(os.path.join(folder, name), src)
            if path not in left_out:
                os.makedirs(os.path.join(out, os.path.dirname(path)), exist_ok=True)
                shutil.copy2(os.path.join(src, path), os.path.join(out, path))
    print(f"compiling {FIRST_COMMIT_FILES - len(left_out)} of {FIRST_COMMIT_FILES} first-commit files"
          f" ({len(left_out)} still left out: build/left-out.txt)")


def unpack_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith("/") or entry == "module-info.class" or entry.startswith("META-INF/versions/") \
                    or (entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")):
                continue
            z.extract(entry, out)
            if entry.endswith(".class"):
                without_frames(os.path.join(out, entry))


def without_frames(path):
    """A Java 7 class written without stack map frames (card.io's) fails verification; as a Java 6
    class the JVM verifies it by type inference."""
    with open(path, "rb") as f:
        data = bytearray(f.read())
    if data[6:8] == b"\x00\x33" and b"StackMapTable" not in data and b"BootstrapMethods" not in data:
        data[7] = 50
        with open(path, "wb") as f:
            f.write(data)


def unpack_aars():
    """Returns (package, res folder) of each main AAR."""
    libraries = []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aars", kind)
        for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            aar, out = os.path.join(folder, name), os.path.join(target, "aar", name[:-4])
            if not os.path.isdir(out):
                with zipfile.ZipFile(aar) as z:
                    z.extractall(out)
                jars = [os.path.join(out, "classes.jar")]
                libs = os.path.join(out, "libs")
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
                for jar in jars:
                    if os.path.isfile(jar):
                        unpack_classes(jar, os.path.join(target, classes))
            if kind == "main":
                with open(os.path.join(out, "AndroidManifest.xml")) as f:
                    package = re.search(r'package="([^"]+)"', f.read()).group(1)
                libraries.append((package, os.path.join(out, "res")))
    return libraries


def later_api(folder):
    match = re.search(r"-v(\d+)(-|$)", folder)
    return match is not None and int(match.group(1)) >= 30


def fixed_values(text, fractions):
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
    if fractions:
        text = re.sub(r"@dimen/(%s)\b" % "|".join(fractions), r"@fraction/\1", text)
    text = re.sub(r"\s*<macro name=[^>]*>[^<]*</macro>", "", text)
    return text


def fixed_file(text, macros):
    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    return text


def library_resources(libraries):
    """Copies the AARs' resources to target/aar-res with the changes that API 29's aapt needs."""
    out = os.path.join(target, "aar-res")
    shutil.rmtree(out, ignore_errors=True)
    folders = []
    for package, res in libraries:
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        macros, fractions = {}, []
        for folder in os.listdir(res):
            if folder.startswith("values") and not later_api(folder):
                for name in os.listdir(os.path.join(res, folder)):
                    with open(os.path.join(res, folder, name), encoding="utf-8") as f:
                        text = f.read()
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                    fractions += re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', text)
        copy = os.path.join(out, os.path.basename(os.path.dirname(res)))
        for folder in os.listdir(res):
            if later_api(folder):
                continue
            os.makedirs(os.path.join(copy, folder))
            for name in os.listdir(os.path.join(res, folder)):
                source, dest = os.path.join(res, folder, name), os.path.join(copy, folder, name)
                if not name.endswith(".xml"):
                    shutil.copy2(source, dest)
                    continue
                with open(source, encoding="utf-8") as f:
                    text = fixed_file(f.read(), macros)
                if folder.startswith("values"):
                    text = fixed_values(text, fractions)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                with open(dest, "w", encoding="utf-8") as f:
                    f.write(text)
        folders.append(copy)
    return folders


def run_aapt(libraries, folders):
    java = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
               "-S", os.path.join(root, "src", "main", "res"), "-A", os.path.join(root, "src", "main", "assets"),
               "-I", FRAMEWORK, "-J", java, "-F", apk]
    for folder in folders:
        command += ["-S", folder]
    result = subprocess.run(command, capture_output=True, text=True)
    noise = re.compile(r"^nothing matches overlay file|^\s*$")
    print("".join(l for l in (result.stdout + result.stderr).splitlines(True) if not noise.match(l)), end="")
    if result.returncode:
        sys.exit("aapt failed")
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(root, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_resource_apk={apk}\nandroid_custom_package={PACKAGE}\n")
    return os.path.join(java, *PACKAGE.split("."), "R.java")


def library_r_classes(libraries, app_r):
    """Writes each AAR's R class with the fields its R.txt names and the app's values (aapt's
    --extra-packages would give every package every field)."""
    with open(app_r) as f:
        text = re.sub(r"/\*.*?\*/", "", f.read(), flags=re.S)
    fields = {}
    for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", text, flags=re.S):
        for array, name, value in re.findall(r"public static final int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);", body):
            fields[kind, name] = f"public static final int{array} {name}={' '.join(value.split())};"
    # androidx.core reads the colour's lightness under its API 31 framework name.
    if ("styleable", "ColorStateListItem_lStar") in fields:
        fields["styleable", "ColorStateListItem_android_lStar"] = fields["styleable", "ColorStateListItem_lStar"] \
            .replace("ColorStateListItem_lStar", "ColorStateListItem_android_lStar")
    with open(app_r, "w") as f:
        f.write(text)
    for package, res in libraries:
        r_txt = os.path.join(os.path.dirname(res), "R.txt")
        if package == PACKAGE or not os.path.isfile(r_txt):
            continue
        kinds = {}
        with open(r_txt) as f:
            for line in f:
                parts = line.split()
                if len(parts) > 2 and (parts[1], parts[2]) in fields:
                    kinds.setdefault(parts[1], []).append(fields[parts[1], parts[2]])
        if not kinds:
            continue
        out = os.path.join(target, "generated-sources", "r", *package.split("."))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n")
            for kind, lines in sorted(kinds.items()):
                f.write(f"    public static final class {kind} {{\n")
                f.write("".join(f"        {l}\n" for l in lines))
                f.write("    }\n")
            f.write("}\n")


if __name__ == "__main__":
    copy_sources()
    libraries = unpack_aars()
    library_r_classes(libraries, run_aapt(libraries, library_resources(libraries)))
