# Rewrites the libraries' res/ copies so that aapt v1 links them against the API-29 framework (BUILD-NOTES.md).
import os, re, shutil, sys

root = sys.argv[1]
too_new = re.compile(r'-v(\d+)(-|$)')

for lib in os.listdir(root):
    res = os.path.join(root, lib, 'res')
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        m = too_new.search(folder)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    files = []
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            if name.endswith('.xml'):
                path = os.path.join(res, folder, name)
                text = open(path, encoding='utf-8').read()
                for key, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[key] = value
                files.append((folder, path, text))
    for folder, path, text in files:
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">(\d+(\.\d+)?%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if folder.startswith('layout'):
            text = text.replace('="@id/', '="@+id/')
        open(path, 'w', encoding='utf-8').write(text)
