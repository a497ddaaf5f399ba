#!/usr/bin/env python3
"""Links the app's and the AARs' resources with Debian's aapt (v1) and compiles the R classes.

Steps: extract each AAR's res/ into target/res, patch what aapt v1 can't read (aapt2-only
macros, <id> tags, forward ids, fraction dimens, formats on android: attrs), build
target/res/fwx.apk from tools/fw-supplement (framework resources newer than the API 29
framework-res.apk, at their real ids), link everything into target/res/resources.ap_ with
R.java for com.welvibex.androidapp, then compile that R (fields not final across packages:
nested classes open) and, for each library package, an R whose nested classes extend the
app's, into target/classes. Robolectric reads resources.ap_ through test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
OUT = os.path.join(TARGET, 'res')
APP_PACKAGE = 'com.welvibex.androidapp'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def manifest_package(text):
    return re.search(r'package="([^"]+)"', text).group(1)


def patch_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr ([^>]*)format="[^"]*"([^>]*name="android:[^"]+")', r'<attr \1\2', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    return text, macros


def patch_tree(res):
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new, found = patch_values(text)
        macros.update(found)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)
    return macros


def apply_macros_and_ids(res, macros):
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if not os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'="@id/', '="@+id/', new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def main():
    shutil.rmtree(OUT, ignore_errors=True)
    os.makedirs(OUT)
    libs = []  # (R.txt lines, package, res dir)
    packages = set()
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = manifest_package(z.read('AndroidManifest.xml').decode('utf-8'))
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            res_files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res_files or rtxt.strip():
                packages.add(package)
            if not res_files:
                continue
            dest = os.path.join(OUT, 'aar-res', name)
            for n in res_files:
                z.extract(n, dest)
        libs.append((len(rtxt.splitlines()), package, os.path.join(dest, 'res')))
    libs.sort(key=lambda l: -l[0])

    app_res = os.path.join(OUT, 'app-res')
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'res'), app_res)
    macros = {}
    for res in [app_res] + [l[2] for l in libs]:
        macros.update(patch_tree(res))
    for res in [app_res] + [l[2] for l in libs]:
        apply_macros_and_ids(res, macros)

    supplement = os.path.join(ROOT, 'tools', 'fw-supplement')
    fwx = os.path.join(OUT, 'fwx.apk')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(supplement, 'AndroidManifest.xml'),
         '-S', os.path.join(supplement, 'res'), '-I', FRAMEWORK, '-F', fwx])

    rdir = os.path.join(OUT, 'r')
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-I', fwx, '-F', os.path.join(OUT, 'resources.ap_'), '-J', rdir,
           '-S', app_res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for _, _, res in libs:
        cmd += ['-S', res]
    run(cmd)

    rjava = os.path.join(rdir, *APP_PACKAGE.split('.'), 'R.java')
    with open(rjava, encoding='utf-8') as f:
        text = f.read()
    text = text.replace('public static final class', 'public static class')
    with open(rjava, 'w', encoding='utf-8') as f:
        f.write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    sources = [rjava]
    for package in sorted(packages - {APP_PACKAGE}):
        path = os.path.join(rdir, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k) for k in kinds)
        with open(path, 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))
        sources.append(path)
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + sources)


NOISE = re.compile(r'^ResourceType W |ResTable_typeSpec entry count inconsistent|Package not found for resource #0101|'
                   r'^\s*$|^Warning: AndroidManifest.xml already defines')


def run(cmd):
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    for line in p.stdout.splitlines():
        if not NOISE.search(line):
            print(line)
    if p.returncode:
        sys.exit('failed (%d): %s' % (p.returncode, ' '.join(cmd[:3])))


if __name__ == '__main__':
    main()
