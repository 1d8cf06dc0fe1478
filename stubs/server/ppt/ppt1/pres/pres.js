// The deck: its pages in their order, each a picture of pcnt (beside this file once both are unpacked)
// and the names of the media the page offers (names of the unit's resource list, played by the reader).
var pres = {
    "title": "心力衰竭的诊断与治疗",
    "pages": [
        {"picture": "1.svg", "media": []},
        {"picture": "2.svg", "media": []},
        {"picture": "3.svg", "media": []}
    ]
};
